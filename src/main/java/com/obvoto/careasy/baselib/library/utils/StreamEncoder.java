package com.obvoto.careasy.baselib.library.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Base for line-oriented encoders: input is cut into lines of getBytesPerLine() bytes, each line
 * into atoms of getBytesPerAtom() bytes, and subclasses supply the per-atom encoding.
 */
public abstract class StreamEncoder {

        protected PrintStream pStream;

    /**
     * Creates a PrintStream on the specified output stream.
     */
        protected void wrapOutput(OutputStream out) {
            // Each call replaces pStream, so one instance must not encode two streams at the same
            // time.
            pStream = new PrintStream(out);
        }

        /**
         * Writes a line break between two full-sized encoded lines.
         * @param aStream the stream being encoded to
         */
        protected void writeLineBreak(OutputStream aStream)  {
            pStream.println();
        }


        /**
         * Encodes the contents of the <code>InputStream</code>
         * to the <code>OutputStream</code>, wrapped as a <code>PrintStream</code>.
         * @param aStream the input stream to encode
         * @param outStream the output stream to place the encoded result
         * @exception       IOException if unable to write on the <code>PrintStream</code>.
         */
        public void encode(InputStream aStream, OutputStream outStream) throws IOException {
            byte    tmpbuffer[];
            int     numBytes;
            // One buffer holds exactly one output line's worth of input and is reused for every
            // line.
            tmpbuffer   = new byte[getBytesPerLine()];

            wrapOutput(outStream);

            for(;;) {
                // A return of 0 means the input is exhausted, so empty input yields no header and
                // no line, only the trailer.
                numBytes = readBlock(aStream, tmpbuffer);

                if (numBytes == 0) {
                    break;
                }
                writeBlockHeader(outStream, numBytes);

                // write out the buffer, taking care of bytes per atom

                int i = 0;

                while (i < numBytes) {
                    if ((i + getBytesPerAtom()) <= numBytes) {
                        encodeLine(outStream, tmpbuffer, i, getBytesPerAtom());
                    } else {
                        // The last atom of a short line gets only the leftover bytes, e.g. 10
                        // bytes with 3 per atom gives atoms of 3, 3, 3 and 1.
                        encodeLine(outStream, tmpbuffer, i, (numBytes - i));
                    }
                    i += getBytesPerAtom();
                } // end while writing contents
                // A short line can only come from end of input, so stop here without a line break;
                // a final full line still gets one, and the next read returns 0.
                if (numBytes < getBytesPerLine()) {
                    break;
                }// end if this line wasn't full sized
                writeLineBreak(outStream);
            }
            writeTrailer(outStream);
        }



        /**
         * Returns a <code>String</code> containing the encoded contents of
         * the <code>byte[]</code> <i>bytes</i>.
         * @param bytes     byte[] the byte array to encode
         * @return Encoded <i>bytes</i> as a <code>String</code>
         */
        public String encodeToString(byte[] bytes) {
            ByteArrayOutputStream   ostream = new ByteArrayOutputStream();
            ByteArrayInputStream    istream = new ByteArrayInputStream(bytes);
            try {
                encode(istream, ostream);
                // ISO-8859-1 maps each byte to one char, so the encoder's byte output turns into a
                // String without loss.
                return ostream.toString( "8859_1" );
            } catch (Exception e) {
                // can't get here
                throw new Error("CharacterEncoder.encode internal error");
            }
        }

        /**
         * Fills the buffer from the stream until it is full or the stream ends.
         * @return the number of bytes read
         */
        protected int readBlock(InputStream inStream, byte[] buffer) throws IOException {
            int     bytesIn;

            // Reads byte by byte so the buffer is filled fully unless the stream ends, which keeps
            // every line but the last full-sized.
            for (bytesIn = 0; bytesIn < buffer.length; ) {
                int val = inStream.read();

                if (val == -1) {
                    return bytesIn;
                }
                buffer[bytesIn++] = (byte) val;
            }
            return bytesIn;
        }

    // stubs

    /**
     * Encodes the prefix that goes at the head of every line of output.
     * This stub does nothing. Override this method to make it do something
     * useful.
     *
     * @param outStream stream to write the prefix onto.
     * @param inputLen length of the input block
     */
    protected void writeBlockHeader(OutputStream outStream, int inputLen) {
        // no prefix by default
    }


    // abstract methods that must be filled in by implementations

    /**
     * Returns the number of bytes this formatter tries to encode per atom.
     */
    protected abstract int getBytesPerAtom();

    /**
     * Returns the maximum number of bytes per output line.
     */
    protected abstract int getBytesPerLine();

    /**
     * Encodes one "atom" of input at offset. The atom may be shorter than
     * other atoms in the stream when the input runs out.
     * @param outStream the output stream
     * @param buffer the byte buffer to encode
     * @param offset offset of first byte into the byte buffer to start with
     * @param length number of remaining bytes to encode
     * @exception IOException if an I/O error occurs during encoding
     */
    protected abstract void encodeLine(OutputStream outStream, byte[] buffer, int offset, int length)
            throws IOException;


    /**
     * Encodes the suffix that goes at the end of the encoded buffer.
     *
     * This stub does nothing. Override this method to make it do something
     * useful.
     *
     * @param outStream the Output Stream to write the Suffix onto.
     */
    protected void writeTrailer(OutputStream outStream) {
        // no suffix by default
    }
}
