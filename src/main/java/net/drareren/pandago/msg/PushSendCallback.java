/*
 * Receives the result of sending an order push. Errors go to NetUtils.showAvError, and success
 * needs no further action.
 */
package net.drareren.pandago.msg;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;

import net.drareren.pandago.util.NetUtils;

class PushSendCallback extends SendCallback {
        final OrderPushCallback orderPush;

        PushSendCallback(OrderPushCallback orderPush) {
            this.orderPush = orderPush;
        }

        @Override
        public void done(AVException e) {
            if (e != null) {
                NetUtils.showAvError(e);
            }
        }
    }
