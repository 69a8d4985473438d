/*
 * Loads the payment method list from a stored object file through FileUtils, builds the four
 * defaults when nothing is stored, and writes a changed list back as a whole.
 */
package com.selnetra.manager;

import com.selnetra.core.utils.FileUtils;
import com.selnetra.domain.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/** The payment methods the payment dialog offers, in their order. */
public class PaymentMethodManager {
    private static final String FILE_NAME = "payment_methods";
    private static final String[] DEFAULT_NAMES = {"Cash", "Card", "Mobile payment", "Voucher"};
    private static final PaymentMethodManager m_Instance = new PaymentMethodManager();

    public static PaymentMethodManager getInstance() {
        return m_Instance;
    }

    /** The stored methods; until some are stored, types 0 to 3 with cash on. */
    public List<PaymentMethod> getPaymentMethodList() {
        List<PaymentMethod> list = FileUtils.loadObject(FILE_NAME);
        // The defaults are built anew on each call and are not stored, so changes to them are lost
        // unless they are passed to updatePaymentMethods.
        if (list == null) {
            list = new ArrayList<>();
            // The type equals the index: 0 Cash, 1 Card, 2 Mobile payment, 3 Voucher, with seq 1
            // to 4 and only cash on.
            for (int type = 0; type < DEFAULT_NAMES.length; type++) {
                PaymentMethod method = new PaymentMethod();
                method.setType(type);
                method.setName(DEFAULT_NAMES[type]);
                method.setOn(type == 0);
                method.setSeq(type + 1);
                list.add(method);
            }
        }
        return list;
    }

    public void updatePaymentMethods(List<PaymentMethod> list) {
        // Copied into an ArrayList, so a Serializable list is stored whatever List type the caller
        // passed.
        FileUtils.saveObject(FILE_NAME, new ArrayList<>(list));
    }
}
