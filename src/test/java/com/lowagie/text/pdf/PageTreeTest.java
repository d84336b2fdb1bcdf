/*
 * Builds 123 a1_2 values and passes each to a on one b1_2, then walks the node graph from the
 * reference b returns. Nodes are read from a writer subclass that records every object added to
 * the PDF body. The walk checks each node's Parent link, at most ten Kids per inner node, that
 * each Count equals the pages below it, and that all pages lie at one depth. With no calls to a, b
 * must throw IOException.
 */
package com.lowagie.text.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class PageTreeTest {

    /** A writer that keeps each object written to the body, by its reference number. */
    static class RecordingWriter extends PdfWriter {
        final Map<Integer, PdfObject> body = new HashMap<>();

        RecordingWriter() {
            super(new PdfDocument(), new ByteArrayOutputStream());
            open();
        }

        @Override
        public PdfIndirectObject addToBody(PdfObject object, PdfIndirectReference ref) throws IOException {
            // Records the object before delegating, so the map holds it even though the stream
            // output is never read back.
            body.put(ref.getNumber(), object);
            return super.addToBody(object, ref);
        }
    }

    @Test
    public void pagesFormABalancedTreeOfAtMostTenKidsANode() throws IOException {
        RecordingWriter writer = new RecordingWriter();
        b1_2 tree = new b1_2(writer);
        for (int page = 0; page < 123; page++) {
            tree.a(new a1_2(new PdfRectangle(100, 100), new HashMap<>(), new PdfDictionary(), 0));
            writer.currentPageNumber++;
        }
        // With at most ten kids a node, two levels under the root hold at most 100 pages, so 123
        // pages must sit at least three levels down.
        PdfIndirectReference root = tree.b();

        PdfDictionary top = (PdfDictionary) writer.body.get(root.getNumber());
        assertEquals(PdfName.PAGES, top.get(PdfName.TYPE));
        assertEquals(123, ((PdfNumber) top.get(PdfName.COUNT)).intValue());
        // Slot 0 keeps the shallowest page depth and slot 1 the deepest; they must end equal.
        int[] leafDepths = new int[2];
        assertEquals(123, walk(writer, root, null, 0, leafDepths));
        assertEquals("every page lies at the same depth", leafDepths[0], leafDepths[1]);
    }

    /** Checks the node under ref and returns how many pages it holds. */
    private int walk(RecordingWriter writer, PdfIndirectReference ref, PdfIndirectReference parent, int depth, int[] leafDepths) {
        PdfDictionary node = (PdfDictionary) writer.body.get(ref.getNumber());
        if (parent != null) {
            assertEquals(parent.getNumber(), ((PdfIndirectReference) node.get(PdfName.PARENT)).getNumber());
        }
        if (PdfName.PAGE.equals(node.get(PdfName.TYPE))) {
            // 0 marks the slot as unset, which works because the root is a Pages node and every
            // page is at depth 1 or more.
            leafDepths[0] = leafDepths[0] == 0 ? depth : Math.min(leafDepths[0], depth);
            leafDepths[1] = Math.max(leafDepths[1], depth);
            return 1;
        }
        PdfArray kids = (PdfArray) node.get(PdfName.KIDS);
        assertTrue(kids.size() <= 10);
        int pages = 0;
        for (int k = 0; k < kids.size(); k++) {
            pages += walk(writer, (PdfIndirectReference) kids.getPdfObject(k), ref, depth + 1, leafDepths);
        }
        assertEquals(pages, ((PdfNumber) node.get(PdfName.COUNT)).intValue());
        return pages;
    }

    @Test
    public void noPagesGiveAnIOException() {
        b1_2 tree = new b1_2(new RecordingWriter());
        assertThrows(IOException.class, tree::b);
    }
}
