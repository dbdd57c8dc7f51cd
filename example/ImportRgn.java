// Does the container's part: with 001_client, stubs and their libraries on the class path, and
// the filesync settings given as system properties, imports two regions of site 1 and prints them.
import com.taobao.cms.client.CMSTool;

public class ImportRgn {
	public static void main(String[] args) {
		System.out.println("local:  " + CMSTool.importRgn("/local.html", 1));
		System.out.println("remote: " + CMSTool.importRgn("/remote.html", 1));
	}
}
