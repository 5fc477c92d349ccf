/*
 * Wraps an input stream and returns its bytes after passing each 8-byte block through
 * BlockCipherCore.crypt, using a KeySchedule built from the key. ensureBlock fills the shared
 * keyBuffer with the next block and keeps one byte of lookahead to spot the last block;
 * processBlock then transforms the block in place. read, skip and available hand out bytes from
 * readPos up to limit. A separate static initialize method looks up a Method through
 * ReflectionCache and invokes it.
 */
package com.selvarel.stream;

import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.reflection.cache.ReflectionCache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class BlockCipherInputStream extends FilterInputStream
{

    /**
     * The constructor clamps this to 3..16 (size 20 gives 16, size 1 gives 3); it is then passed
     * to KeySchedule and to crypt.
     */
    private final int blockSize;
    /**
     * Holds one byte read ahead of the current block. 0x7fffffff means nothing has been read yet;
     * a negative value means the input has ended.
     */
    private int nextByte;
    private byte keyBuffer[];
    private int readPos;
    private byte feedback[];
    private byte cipherBlock[];
    private int result[];
    private int mode;
    private KeySchedule cipher;
    /**
     * Number of valid bytes in keyBuffer: 8 for a full block, fewer on the last block once the
     * padding is cut off.
     */
    private int limit;

    public BlockCipherInputStream(InputStream input, int key[], byte iv[], int size, boolean variant, int actionType)
            throws IOException
    {
        super(input);
        nextByte = 0x7fffffff;
        blockSize = Math.min(Math.max(size, 3), 16);
        keyBuffer = new byte[8];
        feedback = new byte[8];
        cipherBlock = new byte[8];
        result = new int[2];
        readPos = limit = 8;
        mode = actionType;
        // iv is read only in mode 2, and must then hold at least 8 bytes.
        if(mode == 2)
            System.arraycopy(iv, 0, feedback, 0, 8);
        cipher = new KeySchedule(key, blockSize, true, variant);
    }

    @Override
    public int read() throws IOException
    {
        ensureBlock();
        if(readPos >= limit)
            return -1;
        else
            return keyBuffer[readPos++] & 0xff;
    }

    @Override
    public int read(byte buffer[], int offset, int length) throws IOException
    {
        int i;
        int max = offset + length;
        for(i = offset; i < max;)
        {
            ensureBlock();
            if(readPos >= limit)
            {
                // At end of input, returns -1 if nothing was copied, otherwise the count copied.
                // For example, length 10 ending after 4 bytes gives 10 - (max - i) = 10 - 6 = 4.
                if(i == offset)
                    return -1;
                else
                    return length - (max - i);
            }
            buffer[i] = keyBuffer[readPos++];
            i++;
        }

        return length;
    }

    @Override
    public long skip(long n) throws IOException
    {
        long skipped;
        for(skipped = 0L; skipped < n && read() != -1; skipped++);
        return skipped;
    }

    @Override
    public int available() throws IOException
    {
        ensureBlock();
        return limit - readPos;
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    private void processBlock()
    {
        // The untransformed block is saved first, because the in-place transform overwrites
        // keyBuffer and this copy becomes the next feedback.
        if(mode == 2)
            System.arraycopy(keyBuffer, 0, cipherBlock, 0, keyBuffer.length);
        // Bytes 0-3 and 4-7 are packed big-endian into two ints. crypt writes its two output ints
        // into result, and these are unpacked back into keyBuffer in the same order.
        BlockCipherCore.crypt((keyBuffer[0] << 24 & 0xff000000) + (keyBuffer[1] << 16 & 0xff0000) + (keyBuffer[2] << 8 & 0xff00) + (keyBuffer[3] & 0xff), (keyBuffer[4] << 24 & 0xff000000) + (keyBuffer[5] << 16 & 0xff0000) + (keyBuffer[6] << 8 & 0xff00) + (keyBuffer[7] & 0xff), false, blockSize, cipher.e, cipher.d, result);
        int i = result[0];
        int j = result[1];
        keyBuffer[0] = (byte)(i >> 24 & 0xff);
        keyBuffer[1] = (byte)(i >> 16 & 0xff);
        keyBuffer[2] = (byte)(i >> 8 & 0xff);
        keyBuffer[3] = (byte)(i & 0xff);
        keyBuffer[4] = (byte)(j >> 24 & 0xff);
        keyBuffer[5] = (byte)(j >> 16 & 0xff);
        keyBuffer[6] = (byte)(j >> 8 & 0xff);
        keyBuffer[7] = (byte)(j & 0xff);
        // Mode 2 chains each block with the previous ciphertext block
        if(mode == 2)
        {
            for(int k = 0; k < 8; k++)
                keyBuffer[k] ^= feedback[k];

            System.arraycopy(cipherBlock, 0, feedback, 0, cipherBlock.length);
        }
    }

    private int ensureBlock()
    throws IOException
    {
        if(nextByte == 0x7fffffff)
            nextByte = in.read();
        // A new block is read only once the current one is fully consumed. After a padded last
        // block, readPos stops at a limit below 8, so later calls return -1 without touching the
        // input.
        if(readPos == 8)
        {
            keyBuffer[0] = (byte)nextByte;
            if(nextByte < 0)
                throw new IllegalStateException("unexpected block size");
            int j = 1;
            int i;
            do
            {
                // in.read may return fewer bytes than asked, so this loops until the 8-byte block
                // is complete or the input ends.
                i = in.read(keyBuffer, j, 8 - j);
                if(i <= 0)
                    break;
                j += i;
            } while(j < 8);
            if(j < 8)
                throw new IllegalStateException("unexpected block size");
            processBlock();
            // Reads one byte past the block so the limit below can tell whether this block is the
            // last. For example, a last block ending in byte 3 gives limit 5.
            nextByte = in.read();
            readPos = 0;
            // On the last block the final byte gives the padding length
            limit = nextByte >= 0 ? 8 : 8 - (keyBuffer[7] & 0xff);
        }
        return limit;
    }

    public static int initialize(Object target, int value, Object first, Object second)
    {
        try
        {
            try
            {
                Object[] args = new Object[4];
                args[3] = second;
                args[2] = first;
                args[1] = value;
                args[0] = target;
                // A cached Method is reused; otherwise ReflectionCache.resolve supplies one. It is
                // invoked as a static method with the arguments in the order target, value, first,
                // second, and its result is unboxed from Integer.
                Object cached = ReflectionCache.getCached(-907911551);
                return (Integer)((Method)(cached == null
                        ? ReflectionCache.resolve((char)(ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        TextUtils.getOffsetBefore("", 0) + 23, 41998 + ExpandableListView.getPackedPositionGroup(0L),
                        1870060578, false, "x", new Class[] { Object.class, int.class, Object.class, Object.class }) : cached))
                        .invoke(null, args);
            }
            catch (Throwable throwable)
            {
                // Any throwable that has a cause, such as an InvocationTargetException from the
                // reflective call, is unwrapped so the caller sees the cause.
                Throwable cause = throwable.getCause();
                if (cause != null)
                {
                    throw cause;
                } else
                {
                    throw throwable;
                }
            }
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Erasure makes the cast unchecked, so a checked Throwable leaves without being declared. The
     * RuntimeException return type only lets callers write throw sneakyThrow(...); the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
