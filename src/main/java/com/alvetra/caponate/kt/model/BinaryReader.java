package com.alvetra.caponate.kt.model;

import com.alvetra.caponate.app.App;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's binary files (the app definition, t0.ndx, t0.fs) in order, big-endian. A string
 * is a short byte length and that many UTF-8 bytes; the length -1 stands for null.
 */
public class BinaryReader {
    private final DataInputStream input;

    /** Opens the asset of the app with this name. */
    public BinaryReader(String assetName) throws IOException {
        this(App.getInstance().getAssetsFile(assetName));
    }

    public BinaryReader(InputStream stream) {
        // The input is buffered because the reads take one to four bytes at a time;
        // DataInputStream reads big-endian.
        input = new DataInputStream(new BufferedInputStream(stream));
    }

    public byte readByte() throws IOException {
        return input.readByte();
    }

    public int readUnsignedByte() throws IOException {
        return input.readUnsignedByte();
    }

    public short readShort() throws IOException {
        return input.readShort();
    }

    public int readInt() throws IOException {
        return input.readInt();
    }

    public float readFloat() throws IOException {
        return input.readFloat();
    }

    public String readString() throws IOException {
        // The length is a signed short, so a string holds at most 32767 bytes, and any negative
        // length, not only -1, reads as null.
        short length = input.readShort();
        return length < 0 ? null : readStringOfLength(length);
    }

    /** Reads length bytes as UTF-8. */
    public String readStringOfLength(int length) throws IOException {
        // The length counts UTF-8 bytes, not characters: "é" takes 2.
        byte[] bytes = new byte[length];
        // readFully throws EOFException if the stream ends first, rather than giving a short
        // string.
        input.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void skipBytes(int count) throws IOException {
        while (count > 0) {
            // DataInputStream.skipBytes may skip fewer than asked, so this loops, and it throws
            // EOFException when nothing more can be skipped instead of spinning.
            int skipped = input.skipBytes(count);
            if (skipped <= 0) {
                throw new EOFException();
            }
            count -= skipped;
        }
    }

    public void close() throws IOException {
        input.close();
    }
}
