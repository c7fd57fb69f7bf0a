/*
 * Loads the model list from an XML file under MyApplication.rootPath. The constructor copies the
 * bundled asset to that path when the file is missing. getListRemote then parses the file with DOM
 * into RemoteData entries, dropping exact duplicates. The constructor leaves only an empty list,
 * so getListRemote must be called to get any entries.
 */
package vn.com.telremex.RemoteModel;

import android.content.Context;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.utils.FileUtilities;
import vn.com.telremex.utils.XmlUtils;

public class RemoteModelApp {

	private Context context;
	private List<RemoteData> listRemote;
	private String remoteFilePath;

	public RemoteModelApp(Context context) {

		this.context = context;
		remoteFilePath = MyApplication.rootPath.concat("/RMODEL/kartrol_model.xml");
		// The list ships in assets and is put there when missing (first start).
		if (!new java.io.File(remoteFilePath).exists()) try {
			// The \\A delimiter makes the next token the whole stream, so the asset is written as
			// one string. Any read or write failure is ignored, and if the file is still absent
			// the later parse fails when opening it.
			java.util.Scanner scanner = new java.util.Scanner(context.getAssets().open("kartrol_model.xml"), "UTF-8");
			try {
				new FileUtilities(context).write(MyApplication.rootPath + "/RMODEL", "kartrol_model.xml", scanner.useDelimiter("\\A").next());
			} finally {
				scanner.close();
			}
		} catch (Exception e) {}

		listRemote = new ArrayList<RemoteData>();
	}

	/**
	 * Returns the list in both cases. After a parse failure it holds whatever entries were added
	 * before the exception, which may be none.
	 */
	public List<RemoteData> getListRemote() {
		//Read remote data model
		if(!readRemoteXml()){
			return listRemote;
		}

		return listRemote;
	}


	private boolean readRemoteXml(){

		try {
			// A fresh list on each call, so repeated calls do not accumulate entries.
			listRemote = new ArrayList<RemoteData>();

			// read xml file into document element
			FileInputStream fi = new FileInputStream (remoteFilePath);
			Document doc;
			try {
				doc = XmlUtils.convertToDocument( fi );
			} finally {
				fi.close();
			}
			// Only the first manufactures element is searched. If there is none, item(0) is null,
			// the next call throws, and the method returns false.
			Element docEle = (Element) doc.getElementsByTagName("manufactures").item(0);

			// find call manufacture element
			NodeList callManufactureList = docEle.getElementsByTagName("models");
			for(int i = 0; i < callManufactureList.getLength(); i++) {

				Node manufacture = callManufactureList.item(i);		
				Element manuEle = (Element) manufacture;

				// find model in manuactures
				NodeList callModelList = manuEle.getElementsByTagName("model");
				for(int j = 0; j < callModelList.getLength(); j++) {
					Node node = callModelList.item(j);
					
					Element callEle = (Element) node;
					// A model without a name or details child throws here and stops the whole
					// parse.
					String remoteName = callEle.getElementsByTagName("name").item(0).getTextContent();
					String remoteDetail = callEle.getElementsByTagName("details").item(0).getTextContent();
					
					int remoteCode;
					int remoteToc;
					int enable;
					// default values when the models element has no attributes
					if(manufacture.hasAttributes()){
						remoteCode = Integer.parseInt(((Attr)node.getAttributes().getNamedItem("irc")).getValue());
						remoteToc = Integer.parseInt(((Attr)node.getAttributes().getNamedItem("toc")).getValue());
						enable = Integer.parseInt(((Attr)node.getAttributes().getNamedItem("en")).getValue());
					}else{
						remoteCode = 0;
						enable = 1;
						remoteToc = 4;
					}

					RemoteData data = new RemoteData(remoteName,remoteCode,remoteToc,enable,remoteDetail);
					boolean flag = checkExistedInList(data);
					if(!flag){
						listRemote.add(data);
					}

				}

			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Linear scan comparing toString output, so an entry counts as existing only when all five
	 * fields match; the first occurrence is kept.
	 */
	private boolean checkExistedInList(RemoteData _data){
		boolean flag = false;
		for (RemoteData data : listRemote) {
			if(data.toString().equals(_data.toString())){
				flag = true;
				break;
			}
		}
		return flag;
	}
}
