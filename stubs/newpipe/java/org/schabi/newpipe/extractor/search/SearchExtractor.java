// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
// The search asks SEARCH_URL (a setting; runs and tests point it at stubs/cloud on 127.0.0.1) through
// NewPipe's Downloader and reads its JSON answer: {"collection":[{"kind":"track","title","permalink_url",
// "duration" (ms),"playback_count","artwork_url","user":{"username","permalink_url","avatar_url"}}]}.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchExtractor extends ListExtractor<InfoItem> {
    /**
     * The library's SoundCloud search builds its API address through a query handler; this stub
     * sends every query to this fixed setting with limit 20 and offset 0.
     */
    public static String SEARCH_URL = "http://127.0.0.1:8080/search/tracks";
    public static final int ITEMS_PER_PAGE = 20;

    private final String url;
    private InfoItemsPage<InfoItem> initialPage;

    public SearchExtractor(String query) throws ExtractionException {
        try {
            url = SEARCH_URL + "?q=" + URLEncoder.encode(query, "UTF-8") + "&limit=" + ITEMS_PER_PAGE + "&offset=0";
        } catch (IOException e) {
            throw new ExtractionException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public void fetchPage() throws IOException, ExtractionException {
        initialPage = getPage(new Page(url));
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        if (initialPage == null) fetchPage();
        return initialPage;
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws IOException, ExtractionException {
        Response response = NewPipe.getDownloader().get(page.getUrl());
        if (response.responseCode() >= 400) {
            throw new ExtractionException("HTTP " + response.responseCode() + " for " + page.getUrl());
        }
        try {
            JSONObject root = new JSONObject(response.responseBody());
            JSONArray collection = root.getJSONArray("collection");
            List<InfoItem> items = new ArrayList<>();
            for (int i = 0; i < collection.length(); i++) {
                JSONObject track = collection.getJSONObject(i);
                // The library's SoundCloud search also turns user and playlist entries into items;
                // this stub drops every kind but track.
                if (!"track".equals(track.optString("kind"))) continue;
                StreamInfoItem item = new StreamInfoItem(track.getString("permalink_url"), track.getString("title"));
                JSONObject user = track.optJSONObject("user");
                if (user != null) {
                    item.setUploaderName(user.optString("username"));
                    item.setUploaderUrl(user.optString("permalink_url"));
                }
                item.setViewCount(track.optLong("playback_count", -1));
                item.setDuration(track.optLong("duration", 0) / 1000);
                String artwork = track.optString("artwork_url", "");
                if ((artwork.isEmpty() || artwork.equals("null")) && user != null) {
                    artwork = user.optString("avatar_url", "");
                }
                item.setThumbnails(artwork.isEmpty() ? Collections.<Image>emptyList()
                        : Collections.singletonList(new Image(artwork)));
                items.add(item);
            }
            return new InfoItemsPage<>(items);
        } catch (JSONException e) {
            throw new ExtractionException(e);
        }
    }
}
