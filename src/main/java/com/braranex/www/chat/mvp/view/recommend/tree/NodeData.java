/*
 * Wraps a tree node's entity with a matched flag, true by default, that filtering clears and that
 * view holders read to hide rows.
 */
package com.braranex.www.chat.mvp.view.recommend.tree;

public class NodeData {
    public boolean matched = true;
    public Object content;

    public NodeData(Object content) {
        this.content = content;
    }

    public <K> K getContent() {
        return (K) this.content;
    }

    @Override
    public String toString() {
        return content.toString();
    }
}
