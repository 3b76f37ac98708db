/*
 * Single-method callback reporting completion with the exception, if any.
 */
package net.drareren.pandago.msg.handler;

import com.avos.avoscloud.AVException;

public interface MessageCallback
{
    public void done(AVException e);
}
