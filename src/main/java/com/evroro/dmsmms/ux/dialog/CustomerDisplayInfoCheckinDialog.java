package com.evroro.dmsmms.ux.dialog;

import com.evroro.dmsmms.R;
import com.evroro.dmsmms.entities.CustomerDisplay;
import com.evroro.dmsmms.interfaces.CustomerDisplayInterface;

/**
 * Asks the salesman to confirm the display-programme customer before check-in. Confirming
 * dismisses and reports onCheckinCustomerSelected; close only dismisses.
 */
public class CustomerDisplayInfoCheckinDialog extends CustomerDisplayDialog {

    public static CustomerDisplayInfoCheckinDialog newInstance(CustomerDisplay customer, CustomerDisplayInterface customerInterface) {
        return with(new CustomerDisplayInfoCheckinDialog(), customer, customerInterface);
    }

    @Override
    int[] texts() {
        return new int[]{R.string.ui_checkin_title, R.string.ui_checkin};
    }
}
