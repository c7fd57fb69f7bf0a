// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor.localization;

public class Localization {
    public Localization(String languageCode, String countryCode) {
    }
}
