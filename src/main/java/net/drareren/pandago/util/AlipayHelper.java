/*
 * Builds a quoted key=value order string for a mobile payment, signs it with an RSA private key
 * and hands it to the Alipay SDK's PayTask. pay2 calls buildOrderInfo, which assembles the fields
 * and calls sign on the text so far. It then URL-encodes the signature and appends it with the
 * sign type, and PayTask.pay returns the SDK's result string.
 */
package net.drareren.pandago.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * 这里封装了调用支付宝的接口
 */
public class AlipayHelper {

    /**
     * The price string goes unchanged into the total_fee field, and the SDK's result is returned
     * as is.
     */
    public static String pay2(Activity activity, String price) {
        final String orderInfo = buildOrderInfo(price);
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo);
        return result;
    }


    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public static String sign(String content) {
        // Stays null if loading the key or signing throws, because the catch only prints the stack
        // trace and falls through to the return.
        String signedString = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(""));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("");

            signature.initSign(priKey);
            // The content is signed as its UTF-8 bytes, matching the _input_charset field that
            // buildOrderInfo declares.
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            signedString = Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedString;
    }

    public static String buildOrderInfo(String price) {
        String orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
        orderInfo += "";


        String dateString = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(Calendar.getInstance().getTime());
        // Seeding with the second-resolution timestamp means two orders built in the same second
        // draw the same random int.
        Random r = new Random(Long.parseLong(dateString));

        // The trade number joins the 14-digit timestamp, the user id and the random int, then
        // keeps the first 20 characters. For example, user id 42 gives 16 characters before the
        // random part, so 4 characters of the int remain, and a negative int gives up its minus
        // sign first.
        orderInfo += "&out_trade_no=" + "\""
                + (dateString
                + AvatarUtils.getUserId()
                + r.nextInt()).substring(0, 20)
                + "\"";

        orderInfo += "&subject=" + "\"触手可及费用\"";

        orderInfo += "&body=" + "\"感谢使用触手可及\"";

        orderInfo += "&total_fee=" + "\"" + price + "\"";

        orderInfo += "&notify_url=" + "\""
                + "http://notify.msp.hk/notify.htm" + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";

        orderInfo += "&return_url=\"m.alipay.com\"";

        // Only the fields built so far are signed; the sign and sign_type fields appended below
        // fall outside the signature.
        String sign = sign(orderInfo);
        try {
            // URL-encoding escapes the '+', '/' and '=' characters that Base64 output can hold.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        orderInfo += "&sign=" + "\"" + sign + "\"" + "&sign_type=\"RSA\"";
        return orderInfo;
    }

}
