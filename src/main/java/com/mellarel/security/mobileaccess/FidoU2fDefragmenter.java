/*
 * Reassembles fragmented frames into whole messages and emits them to subscribers through an
 * internal PublishSubject. A command frame starts a message with a type byte, a two-byte unsigned
 * big-endian length and the first payload bytes. Continuation frames carry a sequence byte from 0
 * to 0x7f followed by more payload. When the bytes collected reach the declared length, the joined
 * payload is emitted. Ping frames are emitted whole and discard any partial message.
 */
package com.mellarel.security.mobileaccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import rx.Observable;
import rx.Subscriber;

class FidoU2fDefragmenter extends Observable<byte[]> {
    final static byte PACKET_FRAME_PING = (byte) 0x81;
    private final static byte PACKET_FRAME_COMMAND = (byte) 0x83;

    private final int mMaxFragmentSize;
    private final rx.subjects.PublishSubject<byte[]> mSubjectDefragmentedFrame;
    private ByteArrayOutputStream mStream = new ByteArrayOutputStream();

    private int mQueueBufferSize = 0;
    private int mQueueCurrentIndex = 0;
    private int mExpectedFragmentSequenceNum = 0;

    private FidoU2fDefragmenter(int maxFragmentSize, Observable.OnSubscribe<byte[]> onSubscribe, rx.subjects.PublishSubject<byte[]> subjectDefragmentedFrame) {
        super(onSubscribe);
        // The command header takes 3 bytes, so a size above 3 leaves room for at least one payload
        // byte in the first fragment.
        if (maxFragmentSize <= 3)
            throw new IllegalArgumentException("maxFragmentSize must be at greater than 3");
        mSubjectDefragmentedFrame = subjectDefragmentedFrame;
        mMaxFragmentSize = maxFragmentSize;
    }

    public static FidoU2fDefragmenter create(int maxFragmentSize) {
        final rx.subjects.PublishSubject<byte[]> subject = rx.subjects.PublishSubject.create();
        return new FidoU2fDefragmenter(maxFragmentSize, new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(Subscriber<? super byte[]> subscriber) {
                // Each subscriber attaches to the shared subject, so it sees only messages
                // completed after it subscribed.
                subject.subscribe(subscriber);
            }
        }, subject);
    }

    public void enqueueFragment(byte[] fragment) throws FrameInvalidFragmentsException {
        ByteBuffer fragmentBuffer = ByteBuffer.wrap(fragment);
        byte frameType = fragmentBuffer.get();
        try {
            if (frameType == PACKET_FRAME_COMMAND) {
                mStream.reset();
                mQueueCurrentIndex = 0;
                mExpectedFragmentSequenceNum = 0;
                mQueueBufferSize = fragmentBuffer.getShort() & 0xFFFF;
                byte payload[];

                // Example: with maxFragmentSize 20 and a declared length of 40, the command frame
                // carries 17 bytes. Sequence 0 adds 19 more, giving 36, and sequence 1 adds 4,
                // reaching 40 and emitting the message. A declared length of 0 emits an empty
                // array at once.
                if (mQueueBufferSize > mMaxFragmentSize - 3)
                    payload = new byte[mMaxFragmentSize - 3];
                else
                    payload = new byte[mQueueBufferSize];
                fragmentBuffer.get(payload);
                mStream.write(payload);
                mQueueCurrentIndex += payload.length;
            } else if (frameType == PACKET_FRAME_PING) {
                // Ping frames are passed on whole
                mSubjectDefragmentedFrame.onNext(fragment);
                mStream.reset();
                mQueueCurrentIndex = 0;
                mQueueBufferSize = 0;
                return;
            } else {
                // Frame types are signed bytes, so the two header types are negative and never
                // match a sequence number from 0 to 0x7f; any other negative type also fails here.
                if (frameType != mExpectedFragmentSequenceNum)
                    throw new FrameInvalidFragmentsException();

                byte payload[] = new byte[fragment.length - 1];
                fragmentBuffer.get(payload);
                mStream.write(payload);
                mQueueCurrentIndex += payload.length;
                mExpectedFragmentSequenceNum++;

                if (mExpectedFragmentSequenceNum > 0x7f)
                    mExpectedFragmentSequenceNum = 0;
            }
        } catch (IOException e) {
            throw new FatalError("Failed to write frame to packet stream", e);
        }

        if (mQueueCurrentIndex == mQueueBufferSize) {
            mSubjectDefragmentedFrame.onNext(mStream.toByteArray());
            mStream.reset();
        }
    }
}
