/*
 * Replacement of cidrawing's text tool (com.mocircle.cidrawing, the app's fork), written for this app:
 * a tap asks for a text and writes it where the finger was.
 */
package com.mocircle.cidrawing.tool.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mocircle.cidrawing.DrawingBoard;
import com.mocircle.cidrawing.model.shape.TextShape;
import com.mocircle.cidrawing.tool.Tool;
import com.mocircle.cidrawing.view.CiDrawingView;

public class TextTool extends Tool {

    @Override
    public boolean onTouch(final DrawingBoard board, CiDrawingView view, int action, final float x, final float y) {
        if (action != MotionEvent.ACTION_UP) {
            return true;
        }
        final EditText input = new EditText(view.getContext());
        new AlertDialog.Builder(view.getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        if (!text.trim().isEmpty()) {
                            TextShape shape = new TextShape();
                            shape.setPaint(board.getToolManager().getPaint());
                            shape.setText(text, Math.max(32f, board.getToolManager().getPaint().getStrokeWidth() * 6f));
                            shape.setPoints(new float[]{x, y});
                            board.addElement(shape);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
