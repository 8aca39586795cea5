/*
 * Holds an ordered list of ad platform names, optionally weighted, plus a cursor for stepping
 * through them. The two obtain factories build the list either from a primary name with
 * '#'-separated fallbacks or from a weighted "name-weight#..." string. Callers reset with
 * moveToFirst, advance with next and check isEnd before advancing, because next wraps around.
 * nodeNames mirrors nodes in insertion order so that positions can be compared.
 */
package com.solnevik.ad.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地广告的规则
 */
public class AdQueue {

    public class RuleNode {
        /**
         * The weight is 0 for nodes added without one.
         */
        public int weight;
        public String name;

        public RuleNode(int weight, String name) {
            this.weight = weight;
            this.name = name;
        }
    }


    List<String> nodeNames = new ArrayList<>(10);

    /**
     * Compares two names by their insertion position. A name not in the list has index -1, so it
     * sorts before every listed name.
     */
    public int compre(String son, String parent) {
        return new Integer(nodeNames.indexOf(son))
                .compareTo(new Integer(nodeNames.indexOf(parent)));
    }


    public static AdQueue obtain(String parent, String son) {
        AdQueue quene = new AdQueue();
        // parent is always the first node, even when it is empty, and the son pieces follow in
        // order.
        quene.addNode(parent);
        if (!TextUtils.isEmpty(son)) {
            String[] nodes = son.split("[#]+");
            if (nodes != null) {
                for (String node : nodes) {
                    quene.addNode(node);
                }
            }
        }
        return quene;
    }

    private AdQueue() {
    }

    public static AdQueue obtain(String value) {
        AdQueue quene = new AdQueue();
        // Splits on a single '#', so doubled separators give empty pieces. Those pieces fail the
        // two-part check and are skipped, as is any piece whose trimmed weight is not all digits.
        String[] nodes = value.split("[#]");
        if (nodes != null) {
            for (String node : nodes) {
                String[] split = node.split("[-]+");
                if (split != null && split.length==2 && TextUtils.isDigitsOnly(split[1].trim())) {
                    quene.addNode(split[0], Integer.parseInt(split[1].trim()));
                }
            }
        }
        return quene;
    }


    public AdQueue addNode(String name) {
        nodes.add(new RuleNode(0, name));
        nodeNames.add(name);
        return this;
    }

    public AdQueue addNode(String name, int weight) {
        nodes.add(new RuleNode(weight, name));
        nodeNames.add(name);
        return this;
    }


    /**
     * 获取下一个节点
     */
    public String next() {
        if (nodes == null || nodes.isEmpty()) return null;
        // The cursor wraps to 0 after the last node. With three nodes, calls starting from -1
        // return indices 0, 1, 2 and then 0 again.
        cursor++;
        cursor%=nodes.size();
        return nodes.get(cursor).name;
    }

    /**
     * 当前的节点是否为最后一个
     */
    public boolean isEnd() {
        // True once the cursor sits on the last node. It is also true for an empty list, since -1
        // >= -1.
        return cursor >= nodes.size() - 1;
    }

    /**
     * 激活为初始节点
     */
    public void moveToFirst() {
        // -1 means no node is current, so the following next call returns index 0.
        cursor = -1;
    }

    private ArrayList<RuleNode> nodes = new ArrayList<>();

    /**
     * 当前游标
     */
    private int cursor = -1;


    /**
     * 获取当前的节点
     */
    public String getCurNode() {
        if (nodes == null || nodes.isEmpty()) return null;
        // Returns null until next has been called at least once, because the cursor starts at -1.
        if (cursor < 0 || cursor > nodes.size() - 1) return null;
        return nodes.get(cursor).name;
    }

    @Override
    public String toString() {
        return "Index:" + cursor + "Quene:" + Arrays.toString(nodes.toArray());
    }

    public RuleNode getRuleNode(int index) {
        return nodes.get(index);
    }

    public String getNode(int index) {
        return nodes.get(index).name;
    }

    public int length() {
        return nodes.size();
    }
}
