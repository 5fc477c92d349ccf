/*
 * Fills a custom service row for each entry of the list it was given, showing the name and a
 * duration with a "mins" suffix.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.braledor.library.jdo.ServiceJDO;

import java.util.List;

/**
 * The rows of the service lists: each service's name and its duration in minutes, over a list
 * the screen owns and refills.
 */
public class ServiceAdapter extends ArrayAdapter<ServiceJDO> {

    public ServiceAdapter(Context context, List<ServiceJDO> services) {
        super(context, R.layout.select_service_row, services);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row when possible; ArrayAdapter's own text filling is bypassed, so both text
        // views can be set here.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.select_service_row, parent, false);
        ServiceJDO service = getItem(position);
        ((TextView) row.findViewById(R.id.Select_Service_Name)).setText(service.getServiceName());
        String duration = service.getDuration();
        ((TextView) row.findViewById(R.id.Select_Service_Hour))
                .setText(duration == null || duration.isEmpty() ? "" : duration + " mins");
        return row;
    }
}
