package com.obmelin.setmore.premiumupgrade.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A long press on a receipt's transaction line copies it, so that the id can be quoted to support.
 */
public class CopyTransactionLongClickListener implements View.OnLongClickListener {

    private final Context context;

    public CopyTransactionLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return false;
        clipboard.setPrimaryClip(ClipData.newPlainText("transaction", ((TextView) view).getText()));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        return true;
    }
}
