/*
 * Opens the document library through AppJourney as a registered user, opens one category, and
 * downloads one document. It then expects a dialog confirming the download.
 */
package com.dalteza.fusionapplication.feature.documents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.AppJourney;

@RunWith(RobolectricTestRunner.class)
public class DocumentLibraryJourneyTest {

    /** The building's and the tenant's categories; a category's documents; one downloaded. */
    @Test
    public void categoryDocumentDownloads() throws Exception {
        try (AppJourney journey = AppJourney.registered()) {
            journey.menu("Document library");
            journey.fragment(FragmentDocuments.class);
            // The wait needs both a building category and a tenant category, since the screen
            // lists both.
            journey.until(() -> journey.texts().contains("Fire safety") && journey.texts().contains("Lease"));
            journey.tap("House rules");
            journey.fragment(FragmentDocumentLibraryDetails.class);
            journey.until(() -> journey.texts().contains("Tenant handbook"));
            journey.tap("Tenant handbook");
            // The download ends in a dialog whose text names the document.
            journey.until(() -> journey.dialogTexts().contains("Tenant handbook downloaded"));
        }
    }
}
