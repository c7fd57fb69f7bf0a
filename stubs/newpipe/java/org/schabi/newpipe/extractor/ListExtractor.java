// Stand-in for the NewPipe extractor library (not served by any registry here): only the members the app calls.
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public abstract class ListExtractor<R extends InfoItem> {

    public abstract InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException;

    public abstract InfoItemsPage<R> getPage(Page page) throws IOException, ExtractionException;

    public static class InfoItemsPage<T extends InfoItem> {
        private final List<T> itemsList;

        public InfoItemsPage(List<T> itemsList) {
            this.itemsList = itemsList;
        }

        public List<T> getItems() {
            return itemsList;
        }
    }
}
