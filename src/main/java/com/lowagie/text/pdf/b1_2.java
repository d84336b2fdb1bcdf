package com.lowagie.text.pdf;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Document;
import com.lowagie.text.error_messages.MessageLocalization;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Utility class to construct a page tree in a writer.  The methods
 * can be used to create a page tree structure with an arbitrary number
 * of nodes and an arbitrary number of leaf entries.
 */

public class b1_2 {
    
    /** Reference to the top of the built tree. */
    private PdfIndirectReference e;
    /** References of the added pages. */
    private ArrayList<PdfIndirectReference> a = new ArrayList<>();
    /** References of the nodes holding the added pages. */
    private ArrayList<PdfIndirectReference> b = new ArrayList<>();
    /** Maximum number of kids per node. */
    private int c = 10;
    private PdfWriter d;

    /**
     * Creates an instance given a writer object
     * @param writer the writer the tree is written to
     */
    b1_2(PdfWriter writer) {
        this.d = writer;
    }

    /**
     * Adds a page to the tree structure
     * @param dictionary 'Page' type dictionary to add
     */
    void a(PdfDictionary dictionary) {
        try{
	        // A new entry is added to b every c pages, so each leaf node holds at most c pages.
	        // With c = 10, pages 0, 10 and 20 start new nodes.
	        if (a.size() % c == 0) {
	            b.add(d.getPdfIndirectReference());
	        }
	        PdfIndirectReference ref = b.get(b.size() - 1);
	        dictionary.put(PdfName.PARENT, ref);
	        ref = d.getCurrentPage();
	        d.addToBody(dictionary, ref);
	        a.add(ref);
        }catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }
    
    /**
     * builds a page tree structure returning the topmost reference.
     * 
     * @return ref to the top of the page tree structure
     * @throws IOException if no page was added
     */
    PdfIndirectReference b() throws IOException {
        // A document with no pages cannot form a tree.
        if (a.isEmpty()) {
            throw new IOException(MessageLocalization.getComposedMessage("the.document.has.no.pages"));
        }
        // Level being written, its kids and the parents created for it.
        ArrayList<PdfIndirectReference> nextLevel = b;
        ArrayList<PdfIndirectReference> pageReferences = a;
        ArrayList<PdfIndirectReference> parentLevel = new ArrayList<>();
        // count is the number of pages a full node covers at the current level: 10, then 100, and
        // so on.
        for (int count = 1;;) {
            count *= c;
            // This is the number of kids of the last node on this level. For example, 23 pages
            // give 3, and exactly 20 pages give a full 10.
            int leafSize = pageReferences.size() % c;
            if (leafSize == 0)
                leafSize = c;
            for (int j = 0; j < nextLevel.size(); ++j) {
                int lower;
                int leaf;
                if (j == nextLevel.size() - 1) {
                    lower = count;
                    // This uses the total page count. With 23 pages, the last leaf node covers 3
                    // pages, and at the next level the single node covers all 23.
                    leaf = a.size() % lower;
                    if (leaf == 0)
                        leaf = lower;
                    lower = leafSize;
                }
                else {
                    lower = c;
                    leaf = count;
                }
                PdfDictionary node = new PdfDictionary(PdfName.PAGES);
                node.put(PdfName.COUNT, new PdfNumber(leaf));
                PdfArray kidsPR = new PdfArray(pageReferences.subList(j * c, j * c + lower));
                node.put(PdfName.KIDS, kidsPR);
                // Several nodes are grouped c at a time under a new parent entry. A lone node is
                // the root and ends the loop below.
                if (nextLevel.size() > 1) {
                    if (j % c == 0) {
                        parentLevel.add(d.getPdfIndirectReference());
                    }
                    node.put(PdfName.PARENT, parentLevel.get(j / c));
                }
                else {
                    node.put(new PdfName("ITXT"), new PdfString(Document.getRelease()));
                }
                d.addToBody(node, nextLevel.get(j));
            }
            if (nextLevel.size() == 1) {
                e = nextLevel.get(0);
                return e;
            }
            // Move up one level: the nodes just written become the kids of their parents.
            pageReferences = nextLevel;
            nextLevel = parentLevel;
            parentLevel = new ArrayList<>();
        }
    }
    
}
