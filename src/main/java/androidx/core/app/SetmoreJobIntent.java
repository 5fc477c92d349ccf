package androidx.core.app;

/**
 * Callers get null both when the queue is empty and when dequeuing throws.
 */
public abstract class SetmoreJobIntent extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        GenericWorkItem item;
        try {
            item=super.dequeueWork();
        }catch (Exception e){
            // a failure while dequeuing is treated as no pending work
            item=null;
        }
        return item;
    }
}
