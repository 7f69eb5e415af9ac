/*
 * Maps an update file read-only into memory and serves it in slices, keeping a read position. open
 * records the outcome in state, and every read method checks state first, returning 0, false or
 * null unless mapping succeeded. readChunk reads up to 2048 bytes from the position, and readRange
 * moves the position to just past what it returned. A loop of hasMore and readChunk therefore
 * walks the whole file, and seek repositions it.
 */
package com.cydaza.outsapp.ota;

import android.text.TextUtils;

import com.cydaza.outsapp.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 以内存映射方式只读访问升级文件，按块读取。
 */
public final class OtaSocketFile {
    private static final String TAG = OtaSocketFile.class.getSimpleName();
    private String path = null;
    private RandomAccessFile file = null;
    private MappedByteBuffer buffer = null;
    private int position = 0;
    private FileState state = FileState.IO_ERROR;

    public OtaSocketFile(String filePath) {
        open(filePath);
    }

    public void open(String filePath) {
        this.path = filePath;
        File input_file = new File(filePath);
        // The path is recorded before this check, so deleteFile still targets it even when the
        // file is absent.
        if (!input_file.exists()) {
            LogUtil.logWarn(TAG, "File doesn't exist!");
            state = FileState.NO_EXIST;
            return;
        }
        try {
            file = new RandomAccessFile(input_file, "r");
            FileChannel fileChannel = file.getChannel();
            buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, input_file.length());
            // the mapping stays valid without the file, so the handle is not kept open
            file.close();
            state = FileState.SUCCESS;
            LogUtil.logWarn(TAG, "inputBuffer.capacity()：" + buffer.capacity());
        } catch (FileNotFoundException fileNotFoundException) {
            state = FileState.NO_EXIST;
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            state = FileState.IO_ERROR;
            e.printStackTrace();
        }

    }

    public FileState getState() {
        return state;
    }

    public long getLength() {
        long length = 0;
        if (state != FileState.SUCCESS) {
            return length;
        }
        length = buffer.capacity();
        return length;
    }

    public boolean hasMore() {
        boolean ret = false;
        if (state != FileState.SUCCESS) {
            return ret;
        }

        ret = position < buffer.capacity();
        return ret;
    }

    public byte[] readChunk() {
        return readRange(position, 2048);
    }

    public void deleteFile() {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only a regular file is deleted, and the mapping and state are left as they are.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public byte[] readRange(int offset, int length) {
        if (state != FileState.SUCCESS) {
            return null;
        }
        byte[] values = null;
        int capacity = buffer.capacity();
        // An offset at or past the end returns null and leaves the position unchanged.
        if (offset >= capacity) {
            return values;
        }
        int start = offset;
        int end = offset + length;

        // Clips at the end of the mapping. E.g. with capacity 5000 and offset 4096, end 6144
        // passes capacity, so length becomes 904, position ends at 5000 and hasMore turns false.
        if (end >= capacity) {
            length = capacity - start;
        }
        values = new byte[length];
        for (int i = start; i < end && i < capacity; i++) {
            values[i - start] = buffer.get(i);
        }
        LogUtil.logWarn(TAG, "read length：" + length);
        // The position follows explicit readRange calls too, so a later readChunk continues from
        // the end of the last range read.
        position = offset + length;
        return values;
    }

    /**
     * There is no bounds check here: a position at or beyond the end makes hasMore false and
     * readChunk return null.
     */
    public void seek(int position) {
        this.position = position;
    }


    public enum FileState {
        SUCCESS,
        NO_EXIST,
        IO_ERROR
    }
}
