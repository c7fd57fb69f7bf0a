/*
 * Runs ProcessExportListService over the fixture songs and waits for its progress report through a
 * ResultReceiver. It then opens the written .xls with POI and checks the rows. The service is
 * given the application as its static context before it starts.
 */
package vn.com.telremex.database;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import app.telremex.Service.ProcessExportListService;

import static org.junit.Assert.assertEquals;

/** The song list exported to an .xls file that POI opens. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobTest {

	@Test
	public void exportWritesEverySongOnce() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SongDbFixture.fill(app);
		File file = new File(app.getFilesDir(), "songs.xls");
		final ArrayList<Integer> results = new ArrayList<Integer>();
		// The service reads its context from this static field, so it must be set before
		// startCommand.
		ProcessExportListService.mContext = app;
		Intent intent = new Intent(app, ProcessExportListService.class)
				.putExtra("exportPath", file.getAbsolutePath())
				.putExtra("receiver", new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle data) {
						// Results arrive from the service's side, so the list is guarded by its
						// own lock.
						synchronized (results) {
							results.add(data.getInt("progress"));
						}
					}
				});
		Robolectric.buildService(ProcessExportListService.class, intent).create().startCommand(0, 1);
		SongDbFixture.waitFor(() -> { synchronized (results) { return !results.isEmpty(); } });
		// The extra 200 ms lets any later report arrive, so the size check proves only one was
		// sent.
		Thread.sleep(200);
		assertEquals(1, results.size());
		assertEquals(ProcessExportListService.PROGRESS_FINISH, (int) results.get(0));

		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file));
		Sheet sheet = wb.getSheet("listTOC");
		// Row 1 holds the first song, so a last row index equal to TOTAL means one row per song
		// after row 0.
		assertEquals(SongDbFixture.TOTAL, sheet.getLastRowNum());
		Row first = sheet.getRow(1);
		// The song number is stored as text, not as a numeric cell.
		assertEquals("50001", first.getCell(0).getStringCellValue());
		assertEquals("Đêm lao xao", first.getCell(2).getStringCellValue());
		assertEquals("Trịnh Công Sơn", first.getCell(4).getStringCellValue());
		assertEquals("Mỹ Tâm", first.getCell(5).getStringCellValue());
		wb.close();
	}
}
