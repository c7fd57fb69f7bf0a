/*
 * Lists the song languages stored in the database and lets the user pick the active one.
 * onCreateView starts an AsyncTask that replaces languageList with the database result. On success
 * it marks each language active or inactive from LanguageStore and binds a LanguageAdapter. A tap
 * stores the chosen language, reads every active flag again from the store and then makes sure at
 * least one language is active.
 */
package vn.com.telremex.Language;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Language;

public class FragmentLanguage extends FragmentBase implements OnMainListener {
    private ListView listView;
    private List<Language> languageList;
    private LanguageAdapter adapter;
    private Context context;
    private IBaseFragment listener;
    private MainActivity mainActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If a cast fails, the exception is swallowed and the fields after it stay null; item
            // clicks do nothing while listener is null.
            listener = (IBaseFragment) activity;
            mainActivity = (MainActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        listView = (ListView) view.findViewById(R.id.language_listview);
        languageList = new ArrayList<>();

        // The arguments are an empty where string, offset 0 and sum 0, passed straight to
        // DBSearchSongLanguage in MODE_FULL.
        new LoadLanguageFromDatabase("", 0, 0).execute();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void UpdateAdapter() {

    }

    @Override
    public void OnSK90009() {

    }

    @Override
    public void OnClosePopupYouTube(int index) {

    }

    @Override
    public void OnLoadSucessful() {

    }

    private class LoadLanguageFromDatabase extends AsyncTask<Void, Void, Integer> {
        private String where;
        private int offset;
        private int sum;

        public LoadLanguageFromDatabase(String where, int offset, int sum) {
            this.where = where;
            this.offset = offset;
            this.sum = sum;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // This assigns the fragment's languageList field from a background thread; the
                // empty list made in onCreateView is dropped here.
                languageList = DBInterface.DBSearchSongLanguage(where, DBInstance.SearchMode.MODE_FULL, offset, sum, getActivity());
                return 1;
            } catch (Exception e) {
                return 0;
            }
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The adapter is bound only when the query succeeded and the fragment is still
            // attached; otherwise the ListView keeps no adapter and OnUpdateView does nothing.
            if (result == 1 && getActivity() != null) {
                ManageList();
                adapter = new LanguageAdapter(getActivity(), languageList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            LanguageStore storeH = new LanguageStore(mainActivity);
                            storeH.setLanguage(languageList.get(position));
                            // Active flags are read again from the store for every language, since
                            // storing one choice may change the state of others.
                            ManageList();
                            CheckAllLangugage();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes each Language's active flag match what LanguageStore reports. A new store object is
     * created per call, reading from mainActivity.
     */
    private void ManageList() {
        LanguageStore store = new LanguageStore(mainActivity);
        for (Language language : languageList) {
            language.setActive(store.getActiveLanguage(language));
        }
    }

    // Activates the first language when none is active
    private void CheckAllLangugage() {
        if (languageList != null && languageList.size() > 0) {
            boolean isReset = true;
            Iterator<Language> iterator = languageList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isActive()) {
                    isReset = false;
                    break;
                }
            }
            // For example, if the store reports all three languages inactive, the first one is
            // stored as the language. It is also flagged active here directly, because ManageList
            // has already run for this click.
            if (isReset) {
                LanguageStore languageStore = new LanguageStore(mainActivity);
                languageStore.setLanguage(languageList.get(0));
                languageList.get(0).setActive(true);
            }
        }
    }

    @Override
    public void OnUpdateView() {
        // adapter is null until the load succeeds, so earlier update calls are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnSearchMain(int typeSearch, int position, String key) {

    }
}
