package com.lowagie.text.pdf;

import java.util.HashMap;

/**
 * A {@link PdfDictionary} that represents a page.
 */
public class a1_2 extends PdfDictionary {

	/**
	 * i and j are parallel arrays: the box named i[k] is stored under key j[k], so both must keep
	 * the same length and order.
	 */
	private static final String[] i = { "crop", "trim", "art", "bleed" };
	private static final PdfName[] j = { PdfName.CROPBOX, PdfName.TRIMBOX, PdfName.ARTBOX, PdfName.BLEEDBOX };

	static {
		new PdfNumber(0);
		new PdfNumber(90);
		new PdfNumber(180);
		new PdfNumber(270);
	}

	a1_2(PdfRectangle mediabox, HashMap<String, ? extends PdfObject> boxes, PdfDictionary resources, int rotateValue) {
		super(PAGE);
		put(PdfName.MEDIABOX, mediabox);
		put(PdfName.RESOURCES, resources);
		// A rotation of 0 adds no entry.
		if (rotateValue != 0)
			put(PdfName.ROTATE, new PdfNumber(rotateValue));
		// Add each named box that is present under its matching key.
		for (int k = 0; k < i.length; ++k) {
			PdfObject box = boxes.get(i[k]);
			if (box != null)
				put(j[k], box);
		}
	}

	void F(PdfIndirectReference reference) {
		put(PdfName.CONTENTS, reference);
	}
}
