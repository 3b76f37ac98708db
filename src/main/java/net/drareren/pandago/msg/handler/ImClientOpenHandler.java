/*
 * Completion callback for opening the instant-messaging client. It reports failures through
 * NetUtils.showAvError and does nothing on success.
 */
package net.drareren.pandago.msg.handler;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import net.drareren.pandago.util.NetUtils;

public class ImClientOpenHandler extends AVIMClientCallback
{
    @Override
    public void done(AVIMClient avimClient, AVException e)
    {
        if (e != null)
        {
            NetUtils.showAvError(e);
        }
    }
}
