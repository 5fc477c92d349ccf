package util;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import data.ContactRepository;

/** The notes screen's client: api.ApiClient's calls, and keeping a saved customer note on the device. */
public class ApiClient extends api.ApiClient {

    private final Context context;

    public ApiClient(Context context) {
        super(context);
        this.context = context;
    }

    /** Keeps a saved customer note (the reply's "data" note) as the customer's notes on the device. */
    public void saveNoteResponse(String reply) {
        try {
            JsonNode root = new ObjectMapper().readTree(reply);
            JsonNode note = root.has("data") ? root.get("data") : root;
            if (note.has("customerKey"))
                ContactRepository.getInstance(context).updateComment(note.toString(), note.get("customerKey").asText());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
