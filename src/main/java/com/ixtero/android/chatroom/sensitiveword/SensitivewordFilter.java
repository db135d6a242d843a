package com.ixtero.android.chatroom.sensitiveword;

import com.ixtero.android.log.LogWrapper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds sensitive words in text. The words are read from a text file, one word a line, into a
 * character tree that is walked from each position of the text.
 */
public class SensitivewordFilter {

    /**
     * Match type: stop at the shortest word that matches.
     */
    private static final int MIN_MATCH_TYPE = 1;

    private static final class Node {
        final Map<Character, Node> children = new HashMap<>();
        boolean isEnd;
    }

    private final Node root = new Node();

    /**
     * wordFile is the path of the word list. A file that cannot be read leaves the list empty.
     */
    public SensitivewordFilter(String wordFile) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(wordFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                addWord(line.trim());
            }
        } catch (IOException e) {
            LogWrapper.info("SensitivewordFilter", "cannot read " + wordFile + ": " + e);
        }
    }

    private void addWord(String word) {
        if (word.isEmpty()) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            Node child = node.children.get(word.charAt(i));
            if (child == null) {
                child = new Node();
                node.children.put(word.charAt(i), child);
            }
            node = child;
        }
        node.isEnd = true;
    }

    /**
     * Whether txt holds any of the words. matchType 1 stops at the shortest match, any other
     * value looks for the longest.
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The length of the word that starts at beginIndex, or 0 when none does.
     */
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        int matchLength = 0;
        Node node = root;
        for (int i = beginIndex; i < txt.length(); i++) {
            node = node.children.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.isEnd) {
                matchLength = i - beginIndex + 1;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matchLength;
    }
}
