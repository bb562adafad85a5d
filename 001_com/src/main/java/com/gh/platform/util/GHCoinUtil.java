/*
 * Stores, reads and deletes local purchase records in GHCoinDb, each keyed by the purchase's order
 * ID. Every call opens its own GHCoinDb from the given context, so the class keeps no state of its
 * own. save turns a Purchase into a JSON object of its fields. It carries ghOrderId and sv over
 * from an earlier record for the same order, or else takes them from params, and stores the
 * AES-encoded JSON as the record data.
 */
package com.gh.platform.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.gh.platform.db.GHCoinDb;
import com.gh.platform.dto.GHCoinStatus;
import com.gh.sdk.util.GHDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GHCoinUtil
{

    public static GHCoinStatus get(Context context, String str)
    {
        GHCoinDb efunfunCoinDb = new GHCoinDb(context);
        return efunfunCoinDb.query(str);
    }

    public static List<GHCoinStatus> get(Context context)
    {
        GHCoinDb efunfunCoinDb = new GHCoinDb(context);
        return efunfunCoinDb.query();
    }

    public static void remove(Context context, String str)
    {
        new GHCoinDb(context).delete(str);
    }

    public static void save(Context context, int i, Purchase purchase, Map<String, String> params)
    {
        // No order ID means there is no key, so such purchases are skipped.
        if (TextUtils.isEmpty(purchase.getOrderId())) {
            return;
        }
        GHCoinDb db = new GHCoinDb(context);
        Map map = new HashMap();
        try {
            // A missing or unparsable purchaseState is printed and left out of the map, while the
            // other fields are still saved.
            map.put("PurchaseState", new JSONObject(purchase.getOriginalJson()).getString("purchaseState"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("Sku", purchase.getSku());
        map.put("OrderId", purchase.getOrderId());
        map.put("OriginalJson", purchase.getOriginalJson());
        map.put("Signature", purchase.getSignature());
        map.put("isConsume", i + "");
        map.put("purchaseToken", purchase.getPurchaseToken());
        // An earlier record wins over params, so saving the same order again keeps the ghOrderId
        // and sv stored the first time.
        GHCoinStatus status = db.query(purchase.getOrderId());
        if (status != null) {
            try {
                JSONObject jsonObject = new JSONObject(status.getStatusData());
                GHDebug.debug(context, "datahistoryjson:" + jsonObject);
                if (jsonObject.has("ghOrderId")) {
                    map.put("ghOrderId", jsonObject.getString("ghOrderId"));
                    // If ghOrderId exists but sv does not, this throws, leaving ghOrderId copied
                    // and sv absent from the new record.
                    map.put("sv", jsonObject.getString("sv"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (params != null) {
            GHLog.log("-------32233-------");
            map.put("ghOrderId", params.get("ghOrderId"));
            map.put("sv", params.get("sv"));
        }
        JSONObject jSONObject = new JSONObject(map);
        GHDebug.debug(context, "efunfunCoinStatusjson:" + jSONObject);
        String str = AES.encode(jSONObject.toString());
        GHCoinStatus efunfunCoinStatus = new GHCoinStatus();
        efunfunCoinStatus.setStatusId(purchase.getOrderId());
        efunfunCoinStatus.setStatusData(str);
        db.save(efunfunCoinStatus);
    }
}
