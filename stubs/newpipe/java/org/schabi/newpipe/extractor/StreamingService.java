// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.search.SearchExtractor;

public class StreamingService {
    public SearchExtractor getSearchExtractor(String query) throws ExtractionException {
        return new SearchExtractor(query);
    }
}
