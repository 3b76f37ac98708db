/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud.im.v2.messages;

import android.content.Context;
import android.net.Uri;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * An image from a local file. Sending "uploads" it: the file is copied into the app's files folder
 * and its file:// url becomes the message's file url (null before the send).
 */
public class AVIMImageMessage extends AVIMTypedMessage {
    private File localFile;
    private AVFile file;

    public AVIMImageMessage(File localFile) throws IOException {
        if (!localFile.isFile()) {
            throw new FileNotFoundException(localFile.getPath());
        }
        this.localFile = localFile;
        this.file = new AVFile(localFile.getName(), null, null);
    }

    private AVIMImageMessage() {
    }

    public String getFileUrl() {
        return file.getUrl();
    }

    public AVFile getAVFile() {
        return file;
    }

    @Override
    public int getMessageType() {
        return AVIMReservedMessageType.ImageMessageType.getType();
    }

    @Override
    protected void upload() throws IOException {
        if (file.getUrl() != null) {
            return;
        }
        File stored = localFile;
        Context ctx = AVOSCloud.applicationContext;
        if (ctx != null) {
            File dir = new File(ctx.getFilesDir(), "avoscloud-files");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            stored = new File(dir, UUID.randomUUID() + "-" + localFile.getName());
            try (InputStream in = new FileInputStream(localFile);
                 OutputStream out = new FileOutputStream(stored)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
        }
        file = new AVFile(localFile.getName(), Uri.fromFile(stored).toString(), null);
    }

    @Override
    protected AVIMMessage newCopy() {
        AVIMImageMessage m = new AVIMImageMessage();
        m.file = file;
        return m;
    }
}
