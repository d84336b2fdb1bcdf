/*
 * Feeds hand-built fragments to a FidoU2fDefragmenter created with 20 and collects the frames it
 * publishes to subscribers. Opening fragments here start with 0x83 or 0x81 followed by two length
 * bytes, and continuations start with a single sequence byte. A frame is published only once its
 * announced length is reached. A lone one-byte ping passes through at once, and a continuation
 * numbered 1 before 0 is refused, leaving the published frames as they were.
 */
package com.mellarel.security.mobileaccess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FidoU2fDefragmenterTest {

    /**
     * Counts up from a start value, wrapping as a byte cast does; bytes(1, 40) gives 1 to 40.
     */
    private static byte[] bytes(int from, int count) {
        final byte[] b = new byte[count];
        for (int i = 0; i < count; i++) b[i] = (byte) (from + i);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    @Test
    public void joinsACommandAndItsContinuationsIntoOneFrame() throws Exception {
        final FidoU2fDefragmenter defragmenter = FidoU2fDefragmenter.create(20);
        final List<byte[]> frames = new ArrayList<>();
        defragmenter.subscribe(frames::add);
        final byte[] frame = bytes(1, 40);

        // The fragments are 20 bytes: 3 header bytes plus 17 data, then 1 sequence byte plus 19,
        // then 1 plus the last 4. 17 + 19 + 4 = 40, the length given as 0, 40.
        defragmenter.enqueueFragment(concat(new byte[]{(byte) 0x83, 0, 40}, Arrays.copyOfRange(frame, 0, 17)));
        defragmenter.enqueueFragment(concat(new byte[]{0}, Arrays.copyOfRange(frame, 17, 36)));
        assertEquals(0, frames.size());
        defragmenter.enqueueFragment(concat(new byte[]{1}, Arrays.copyOfRange(frame, 36, 40)));

        assertEquals(1, frames.size());
        assertArrayEquals(frame, frames.get(0));
    }

    @Test
    public void passesPingsThroughAndRejectsASequenceGap() throws Exception {
        final FidoU2fDefragmenter defragmenter = FidoU2fDefragmenter.create(20);
        final List<byte[]> frames = new ArrayList<>();
        defragmenter.subscribe(frames::add);

        final byte[] ping = {(byte) 0x81, 0, 1, 9};
        defragmenter.enqueueFragment(ping);
        assertArrayEquals(ping, frames.get(0));

        defragmenter.enqueueFragment(concat(new byte[]{(byte) 0x83, 0, 40}, bytes(0, 17)));
        try {
            defragmenter.enqueueFragment(concat(new byte[]{1}, bytes(0, 19)));
            fail("a continuation numbered 1 before 0 was accepted");
        } catch (FrameInvalidFragmentsException expected) {
            assertEquals(1, frames.size());
        }
    }
}
