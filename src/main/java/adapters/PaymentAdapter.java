package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braledor.library.jdo.PaymentJDO;

import java.util.List;

/**
 * Rows of a session's or event's payment list: the payee and service above, the amount (marked
 * as a refund for a refund entry) and the payment time below.
 */
public class PaymentAdapter extends ArrayAdapter<PaymentJDO> {

    public PaymentAdapter(Context context, List<PaymentJDO> payments) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, payments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PaymentJDO payment = getItem(position);
        String service = payment.getServiceName() == null || payment.getServiceName().isEmpty() ? "" : " - " + payment.getServiceName();
        ((TextView) row.findViewById(android.R.id.text1)).setText(payment.getPayeeName() + service);
        String amount = "refund".equalsIgnoreCase(payment.getRequestType()) ? "Refund " + payment.getAmount() : payment.getAmount();
        ((TextView) row.findViewById(android.R.id.text2)).setText(amount + "  " + (payment.getPaymentTime() == null ? "" : payment.getPaymentTime()));
        return row;
    }
}
