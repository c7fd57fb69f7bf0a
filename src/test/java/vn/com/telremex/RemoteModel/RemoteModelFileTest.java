/*
 * Writes XML text to rootPath/RMODEL/kartrol_model.xml and reads it back through
 * RemoteModelApp.getListRemote, checking the codes, the defaults, duplicates and bad input.
 */
package vn.com.telremex.RemoteModel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.utils.FileUtilities;

/** Reading rootPath/RMODEL/kartrol_model.xml: attributes, defaults, duplicates. */
@RunWith(RobolectricTestRunner.class)
public class RemoteModelFileTest {
	private List<RemoteData> read(String xml) throws Exception {
		// Each call overwrites the file, so every read sees only its own text.
		new FileUtilities(RuntimeEnvironment.getApplication()).write(MyApplication.rootPath + "/RMODEL", "kartrol_model.xml", xml);
		return new RemoteModelApp(RuntimeEnvironment.getApplication()).getListRemote();
	}

	@Test
	public void modelsGiveTheirCodesOrDefaultsAndDuplicatesAreDropped() throws Exception {
		List<RemoteData> list = read("<manufactures><models brand=\"A\">"
				+ "<model irc=\"2\" toc=\"9\" en=\"0\"><name>M2</name><details>d</details></model>"
				+ "<model irc=\"2\" toc=\"9\" en=\"0\"><name>M2</name><details>d</details></model>"
				+ "</models><models><model irc=\"7\" toc=\"7\" en=\"0\"><name>M7</name><details>e</details></model>"
				+ "</models></manufactures>");
		// The two identical models under brand A count once, so three model elements give two
		// entries.
		assertEquals(2, list.size());
		assertEquals(2, list.get(0).getRemoteCode());
		assertEquals(9, list.get(0).getRemoteToc());
		assertEquals(0, list.get(0).getEnable());
		// a models element without attributes gives its models code 0, toc 4, enabled
		assertEquals(0, list.get(1).getRemoteCode());
		assertEquals(4, list.get(1).getRemoteToc());
		assertEquals(1, list.get(1).getEnable());
		// Text that is not XML gives an empty list rather than an exception.
		assertEquals(0, read("not xml").size());
	}
}
