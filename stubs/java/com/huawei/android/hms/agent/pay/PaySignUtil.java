/*
 * Stand-in for HMS billing's sign helper: SHA256withRSA over the object's fields (sign left out),
 * sorted by name as key=value joined with '&'. Signing needs a PKCS#8 private key, checking an
 * X.509 public key, both Base64; a key that does not parse signs nothing (null) and checks false.
 */
package com.huawei.android.hms.agent.pay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

public class PaySignUtil {

    public static String calculateSignString(Object request, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
            signature.update(content(request).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkSign(Object result, String publicKey) {
        try {
            Field field = result.getClass().getDeclaredField("sign");
            field.setAccessible(true);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(content(result).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode((String) field.get(result)));
        } catch (Exception e) {
            return false;
        }
    }

    static String content(Object o) throws IllegalAccessException {
        Map<String, String> values = new TreeMap<String, String>();
        for (Field field : o.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("sign")) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(o);
            if (value != null) {
                values.put(field.getName(), String.valueOf(value));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
