package com.solnevik.common.api.model;

import com.solnevik.common.api.model.response.StatusResponse;

import java.util.ArrayList;

/**
 * The almanac tab's server cards ({@code CardApi.getGeneralCardInfo}); {@code data} is also what
 * is cached on disk.
 */
public class CardResponse extends StatusResponse {
    public CardInfo data;

    public static class CardInfo {
        public ArrayList<CardItem> cards;
    }

    /**
     * One card: layoutType 0 is a carousel with a recommended and general items, 1 a tools grid;
     * cards are shown by ascending seq.
     */
    public static class CardItem {
        public String id;
        public int seq;
        public int layoutType;
        public ArrayList<ToolResponse.ToolInfo> tools;
        public ArrayList<Card> carousels;
        public Card recommend;
        public ArrayList<Card> generals;
    }

    /** An image that opens its landing page. */
    public static class Card {
        public String img;
        public String landUrl;
    }
}
