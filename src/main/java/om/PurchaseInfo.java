/*
 * Sent through GPValidateInApp: receipt, signature and one SkuInfo per purchased sku.
 */
package om;

import java.util.ArrayList;
import java.util.List;

class PurchaseInfo {
    public String receipt;
    public String signature;
    public List<SkuInfo> skuInfos = new ArrayList<>();
}
