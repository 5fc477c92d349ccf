/*
 * Fills TwoLineAdapter's title and detail from a ServiceJDO, showing empty text when a field is
 * missing.
 */
package adapters

import android.content.Context
import com.braledor.library.jdo.ServiceJDO
import com.obmelin.setmore.R

/** Service rows: name and duration in minutes. */
class ServiceAdapter(context: Context, services: List<ServiceJDO>) : TwoLineAdapter<ServiceJDO>(
    context, services, R.layout.select_service_row, R.id.Select_Service_Name, R.id.Select_Service_Hour
) {
    override fun title(item: ServiceJDO) = item.serviceName ?: ""
    /**
     * A duration of "30" shows as "30 mins"; null or empty shows nothing rather than " mins".
     */
    override fun detail(item: ServiceJDO) = if (item.duration.isNullOrEmpty()) "" else "${item.duration} mins"
}
