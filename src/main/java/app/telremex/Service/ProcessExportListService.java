/*
 * Exports the whole song database to an Excel sheet as a background IntentService. The service
 * reads the IDs of every language returned by the language query and fetches one song cursor
 * across all of them. parseSongInfoQueryResult_Part turns each cursor row into a Song, and Apache
 * POI then writes the songs as rows under a header row. The static mContext is read as the context
 * for the database calls and header strings, so it has to be assigned before an intent is handled.
 * The result goes once to the intent's ResultReceiver.
 */
package app.telremex.Service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Language;
import vn.com.telremex.params.Musician;
import vn.com.telremex.params.Singer;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

public class ProcessExportListService extends IntentService
{
    private final String TAB = "ProcessPictureService";
	
	/**
	 * Result code for receiver.send; the Bundle holds a "progress" int equal to PROGRESS_FINISH or
	 * PROGRESS_ERROR.
	 */
	public final static int EXPORT_EXCEL_PROGRESS = 4321;
	public final static int PROGRESS_FINISH = 0;
	public final static int PROGRESS_ERROR = 1;
	
    /**
     * Assigned from outside this class and copied into context at the start of each onHandleIntent
     * call.
     */
    public static Context mContext;
    private Context context;
    private String exportPath;
    
    public ProcessExportListService()
    {
        super("ProcessExportListService");
    }

    public ProcessExportListService(String name)
    {
        super(name);
    }    

    @Override
    public void onDestroy()
    {
        super.onDestroy();

		MyLog.d(" ", " ");
        MyLog.d(TAB, "SERVICE END onDestroy");
		MyLog.d(" ", " ");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
    	MyLog.d(" ", " ");
        MyLog.d(TAB, "SERVICE START onHandleIntent");
    	
    	ArrayList<Song> listSongInTOC = null;
    	// Starts as the error value, so every path that doesn't reach the successful write reports
    	// PROGRESS_ERROR.
    	int progress = PROGRESS_ERROR;
		Workbook wb = null;
		FileOutputStream fileOut = null;
		Cursor cSongs = null;
		
        // Both extras are read before the try block; the finally block calls receiver.send on
        // every path.
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        exportPath = intent.getStringExtra("exportPath");
    	
    	try
    	{
	        MyLog.e(TAB, "exportPath = " + exportPath);
	        
	        context = mContext;
	        
			// An empty search string with MODE_FULL gathers languages, and their IDs become the
			// language filter, so the song query covers every listed language.
			ArrayList<Language> arrSongLanguage = DBInterface.DBSearchSongLanguage("", DBInstance.SearchMode.MODE_FULL, 0, 0, context);
			int[] showDBInLang = new int[arrSongLanguage.size()];
			
			for(int i= 0; i < arrSongLanguage.size(); i++)
			{
				showDBInLang[i] = arrSongLanguage.get(i).getID();
			}
			
	        listSongInTOC = new ArrayList<Song>();
	       	// Opened inside the try block and closed in the finally block, whether the export
	       	// succeeds, fails or returns early.
	       	cSongs = DBInterface.DBGetSongCursor_Export(context, showDBInLang, "", DBInstance.SearchMode.MODE_MIXED, AppConfig.MEDIA_TYPE.ALL, 0, 0);
	       	
	       	if(cSongs.moveToFirst())
	       	{
		       	do
		       	{
		       		Song song = new Song();
		       		parseSongInfoQueryResult_Part(song, cSongs);
		       		
		       		listSongInTOC.add(song);

		       	}while(cSongs.moveToNext());
	       	}
	       	else
	       	{
		        // Returning here still runs the finally block, so the receiver gets
		        // PROGRESS_ERROR: no workbook is written.
		        return;
	       	}

        	if(listSongInTOC.size() != 0)
        	{
				MyLog.e(TAB, "listSongInTOC.size() = " + listSongInTOC.size());
				
    			wb = new HSSFWorkbook();
    		    // One solid-fill style, its fill colour set by index, is shared by all six header
    		    // cells.
    		    CellStyle cellStyle = wb.createCellStyle();
    		    cellStyle.setFillForegroundColor((short) 50);
    		    cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    			// Row 0 holds localized titles xls_1 to xls_6 in the same column order as the
    			// data: id, index5, name, lyric, musician, singer.
    			Sheet sheet = wb.createSheet("listTOC");
				Row row = sheet.createRow(0);
				Cell cell0 = row.createCell(0);
				cell0.setCellValue(context.getResources().getString(R.string.xls_1));
				cell0.setCellStyle(cellStyle);
				
				cell0 = row.createCell(1);
				cell0.setCellValue(context.getResources().getString(R.string.xls_2));
				cell0.setCellStyle(cellStyle);
				
				cell0 = row.createCell(2);
				cell0.setCellValue(context.getResources().getString(R.string.xls_3));
				cell0.setCellStyle(cellStyle);
				
				cell0 = row.createCell(3);
				cell0.setCellValue(context.getResources().getString(R.string.xls_4));
				cell0.setCellStyle(cellStyle);
				
				cell0 = row.createCell(4);
				cell0.setCellValue(context.getResources().getString(R.string.xls_5));
				cell0.setCellStyle(cellStyle);
				
				cell0 = row.createCell(5);
				cell0.setCellValue(context.getResources().getString(R.string.xls_6));
				cell0.setCellStyle(cellStyle);
		            
        		// Data starts below the header, so the first song lands in row 1 and the third
        		// song in row 3.
        		int countRow = 1;
		            
        		for (Song tempSongTOC : listSongInTOC)
        		{
        			MyLog.e(TAB, "countRow = " + countRow);
                    
                    row = sheet.createRow(countRow);
                    
                    int i = 0;
                    Cell cell = row.createCell(i++);
                    // Numbers are written as text through string concatenation, so these cells are
                    // string cells rather than numeric ones.
                    cell.setCellValue(""+tempSongTOC.getId());
                    
                    cell = row.createCell(i++);
                    cell.setCellValue(""+tempSongTOC.getIndex5());
                    
                    cell = row.createCell(i++);
                    cell.setCellValue(tempSongTOC.getName());
                    
                    cell = row.createCell(i++);
                    cell.setCellValue(tempSongTOC.getLyric());
                    
                    cell = row.createCell(i++);
                    // Musician and singer are always set by parseSongInfoQueryResult_Part, so
                    // these getters return objects built from cursor columns 12 and 10.
                    cell.setCellValue(tempSongTOC.getMusician().getName());
                    
                    cell = row.createCell(i++);
                    cell.setCellValue(tempSongTOC.getSinger().getName());
                    
                    countRow++;
        		}
        		
        		// Any existing file at exportPath is deleted before the new workbook is written
        		// there.
        		File file = new File(exportPath);
	        	if (file.exists())
	        		file.delete();
	            
        		fileOut = new FileOutputStream(file);
        		wb.write(fileOut);
        		// Reached only after wb.write returns without throwing.
        		progress = PROGRESS_FINISH;
        	}
    	}
    	catch (Exception e)
    	{
			e.printStackTrace();

			// Removes whatever partial file the failed attempt may have left, so a failed export
			// leaves nothing at exportPath.
			File file = new File(exportPath);
			if (file.exists())
				file.delete();
    	}

		finally
		{
			if (cSongs != null)
				cSongs.close();

			// The result is reported to the receiver once, on every path
    		Bundle resultData = new Bundle();
	     	resultData.putInt("progress", progress);
	     	// The receiver is notified before the output stream is closed.
	     	receiver.send(EXPORT_EXCEL_PROGRESS, resultData);
	     	
			// Errors while closing the stream are ignored; they can't change the result already
			// sent.
			try
			{
				if (fileOut != null)
					fileOut.close();
			}
			catch (Exception ex)
			{
			}
		}
    }

	/**
	 * Fills only the fields the sheet needs, from columns 0, 1, 2, 4, 6, 9, 10 and 12 of the
	 * export cursor. The musician name in column 12 is passed as both Musician constructor
	 * arguments.
	 */
	private void parseSongInfoQueryResult_Part(Song songInfo, Cursor cursor)
	{
		songInfo.setId(cursor.getInt(0));
		songInfo.setIndex5(cursor.getInt(1));
		songInfo.setName(cursor.getString(2));
		songInfo.setLyric(cursor.getString(4));
		songInfo.setRemix((cursor.getInt(6) == 1) ? true : false);		// Song_Remix

		songInfo.setExtraInfo(cursor.getInt(9));
		
		String temp_singer_name			= cursor.getString(10);
		Singer singer					= new Singer(temp_singer_name);
		songInfo.setSinger(singer);
		
		String temp_musician_name		= cursor.getString(12);
		Musician musician				= new Musician(temp_musician_name, temp_musician_name);
		songInfo.setMusician(musician);
	}
	
	/**
	 * Reads all fourteen columns, 0 to 13. Columns 11 and 13 hold comma-separated IDs: "3,17"
	 * becomes {3, 17}. A non-numeric piece makes Integer.parseInt throw, and a null column makes
	 * split throw.
	 */
	private void parseSongInfoQueryResult_FullData(Song songInfo, Cursor cursor)
	{
		songInfo.setId(cursor.getInt(0));
		songInfo.setIndex5(cursor.getInt(1));
		songInfo.setName(cursor.getString(2));
		songInfo.setTitleRaw(cursor.getString(3));
		songInfo.setLyric(cursor.getString(4));
		// The stored int is used as an ordinal of MEDIA_TYPE. A value outside values() throws
		// ArrayIndexOutOfBoundsException.
		songInfo.setMediaType( AppConfig.MEDIA_TYPE.values()[cursor.getInt(5)] );
		songInfo.setRemix((cursor.getInt(6) == 1) ? true : false);		// Song_Remix
		songInfo.setFavourite((cursor.getInt(7) == 1) ? true : false);	// Song_Favourite
		songInfo.setTypeABC(cursor.getInt(8));							// Song_TypeABC
		songInfo.setExtraInfo(cursor.getInt(9));
		
		String temp_singer_name			= cursor.getString(10);
		Singer singer					= new Singer(temp_singer_name);
		songInfo.setSinger(singer);
		
		String temp_singer_id			= cursor.getString(11);
		String[] temp_singer_id_arr		= temp_singer_id.split(",");
		int[] arrSingerID				= new int[temp_singer_id_arr.length];
		for(int i = 0; i < arrSingerID.length; i++)
		{
			arrSingerID[i] = Integer.parseInt(temp_singer_id_arr[i]);
		}
		songInfo.setSingerId(arrSingerID);
		
		String temp_singer_name2		= cursor.getString(12);
		Musician musician				= new Musician(temp_singer_name2, temp_singer_name2);
		songInfo.setMusician(musician);
		
		String temp_melody_id = cursor.getString(13);
		String[] temp_melody_id_arr		= temp_melody_id.split(",");
		int[] arrMelodyID				= new int[temp_melody_id_arr.length];
		for(int i = 0; i < arrMelodyID.length; i++)
		{
			arrMelodyID[i] = Integer.parseInt(temp_melody_id_arr[i]);
		}
		songInfo.setMusicianId(arrMelodyID);
	}
}
