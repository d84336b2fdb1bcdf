package com.lowagie.text.pdf;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.c_2;

import gj.a_2;
import hj.t_2;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Utility class to construct a page tree in a writer.  The methods
 * can be used to create a page tree structure with an arbitrary number
 * of nodes and an arbitrary number of leaf entries.
 */

public class b1_2 {
    
    /** Reference to the top of the built tree. */
    private n0_2 e;
    /** References of the added pages. */
    private ArrayList<n0_2> a = new ArrayList<>();
    /** References of the nodes holding the added pages. */
    private ArrayList<n0_2> b = new ArrayList<>();
    /** Maximum number of kids per node. */
    private int c = 10;
    private s1_2 d;

    /**
     * Creates an instance given a writer object
     * @param writer the writer the tree is written to
     */
    b1_2(s1_2 writer) {
        this.d = writer;
    }

    /**
     * Adds a page to the tree structure
     * @param dictionary 'Page' type dictionary to add
     */
    void a(a0_2 dictionary) {
        try{
	        // A new entry is added to b every c pages, so each leaf node holds at most c pages.
	        // With c = 10, pages 0, 10 and 20 start new nodes.
	        if (a.size() % c == 0) {
	            b.add(d.Z());
	        }
	        n0_2 ref = b.get(b.size() - 1);
	        dictionary.B(t_2.g7, ref);
	        ref = d.H();
	        d.z(dictionary, ref);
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
    n0_2 b() throws IOException {
        // A document with no pages cannot form a tree.
        if (a.isEmpty()) {
            throw new IOException(a_2.a("the.document.has.no.pages"));
        }
        // Level being written, its kids and the parents created for it.
        ArrayList<n0_2> nextLevel = b;
        ArrayList<n0_2> pageReferences = a;
        ArrayList<n0_2> parentLevel = new ArrayList<>();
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
                a0_2 node = new a0_2(t_2.c7);
                node.B(t_2.V3, new hj.v_2(leaf));
                u_2 kidsPR = new u_2(pageReferences.subList(j * c, j * c + lower));
                node.B(t_2.e6, kidsPR);
                // Several nodes are grouped c at a time under a new parent entry. A lone node is
                // the root and ends the loop below.
                if (nextLevel.size() > 1) {
                    if (j % c == 0) {
                        parentLevel.add(d.Z());
                    }
                    node.B(t_2.g7, parentLevel.get(j / c));
                }
                else {
                    node.B(t_2.W5, new n1_2(c_2.j()));
                }
                d.z(node, nextLevel.get(j));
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
