/*
 * Replacement of cidrawing's DrawingBoardManager (com.mocircle.cidrawing, the app's fork), written
 * for this app from its callers: creates the drawing boards and keeps them by id.
 */
package com.mocircle.cidrawing;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class DrawingBoardManager {

    private static final DrawingBoardManager INSTANCE = new DrawingBoardManager();
    private final Map<String, DrawingBoard> boards = new LinkedHashMap<>();

    private DrawingBoardManager() {
    }

    public static DrawingBoardManager getInstance() {
        return INSTANCE;
    }

    public synchronized DrawingBoard createNewBoard() {
        DrawingBoard board = new DrawingBoard(UUID.randomUUID().toString());
        boards.put(board.getBoardId(), board);
        return board;
    }

    public synchronized DrawingBoard findDrawingBoard(String boardId) {
        return boards.get(boardId);
    }

    public synchronized void removeDrawingBoard(String boardId) {
        boards.remove(boardId);
    }
}
