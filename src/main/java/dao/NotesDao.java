package dao;

import android.content.Context;

import com.braledor.library.jdo.NotesJDO;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obmelin.setmore.database.ResourceTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A customer's notes as the local store keeps them: the contact record's comment, the server's
 * note (or list of notes) as JSON, or plain text from before.
 */
public class NotesDao {

    private final Context context;

    public NotesDao(Context context) {
        this.context = context;
    }

    /** The customer's notes, newest as the server sent them first; empty when there are none. */
    public List<NotesJDO> getNotes(String customerKey) {
        List<NotesJDO> notes = new ArrayList<>();
        HashMap<String, Object> record = new ResourceTable(context).getContactByKey(customerKey);
        Object stored = record == null ? null : record.get("resourceNotes");
        String text = stored == null ? "" : stored.toString().trim();
        if (text.isEmpty() || text.equals("null"))
            return notes;
        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode node = mapper.readTree(text);
            if (node.isArray()) {
                for (JsonNode note : node)
                    notes.add(mapper.treeToValue(note, NotesJDO.class));
            } else if (node.isObject()) {
                notes.add(mapper.treeToValue(node, NotesJDO.class));
            } else if (node.isTextual() && !node.asText().isEmpty()) {
                notes.add(plain(node.asText(), customerKey));
            }
        } catch (Exception e) {
            notes.add(plain(text, customerKey));
        }
        return notes;
    }

    public boolean hasNotes(String customerKey) {
        return !getNotes(customerKey).isEmpty();
    }

    private static NotesJDO plain(String text, String customerKey) {
        NotesJDO note = new NotesJDO();
        note.setComments(text);
        note.setCustomerKey(customerKey);
        return note;
    }
}
