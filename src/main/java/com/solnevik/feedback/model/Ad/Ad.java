/*
 * Immutable protobuf message for an ad, encoded and decoded through the Wire library, with
 * required string fields title (tag 1) and imageUrl (tag 2) and optional landUrl, itunesId and
 * platform (tags 3 to 5). The nested adapter writes each field with its tag and then appends any
 * unrecognized bytes kept on the instance. It decodes by filling a Builder whose build() rejects a
 * missing title or imageUrl. Because those bytes are kept and newBuilder copies them, a decode,
 * modify and encode cycle preserves fields this class does not know.
 */
package com.solnevik.feedback.model.Ad;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Ad extends Message<Ad, Ad.Builder> {
    /**
     * The constructor passes ADAPTER to super, so this field must stay initialized before any
     * instance is created.
     */
    public static final ProtoAdapter<Ad> ADAPTER = new ProtoAdapter_Ad();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_IMAGEURL = "";

    public static final String DEFAULT_LANDURL = "";

    public static final String DEFAULT_ITUNESID = "";

    public static final String DEFAULT_PLATFORM = "";

    /**
     * The code assumes this is non-null: build() refuses a null value, and equals and hashCode
     * dereference it without a check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String title;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String imageUrl;

    /**
     * This field may be null: equals compares it null-safely, hashCode counts null as 0, and
     * toString leaves it out.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String landUrl;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String itunesId;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String platform;

    /**
     * Creates an instance that carries no unrecognized fields.
     */
    public Ad(String title, String imageUrl, String landUrl, String itunesId, String platform) {
        this(title, imageUrl, landUrl, itunesId, platform, ByteString.EMPTY);
    }

    public Ad(String title, String imageUrl, String landUrl, String itunesId, String platform,
              ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.imageUrl = imageUrl;
        this.landUrl = landUrl;
        this.itunesId = itunesId;
        this.platform = platform;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = title;
        builder.imageUrl = imageUrl;
        builder.landUrl = landUrl;
        builder.itunesId = itunesId;
        builder.platform = platform;
        // Carrying the unknown fields over means an ad rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Ad)) return false;
        Ad o = (Ad) other;
        // Unknown fields take part in equality, so two ads with identical named fields but
        // different unrecognized bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && title.equals(o.title)
                && imageUrl.equals(o.imageUrl)
                && Internal.equals(landUrl, o.landUrl)
                && Internal.equals(itunesId, o.itunesId)
                && Internal.equals(platform, o.platform);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // hash that truly comes out as 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next part: with unknown-fields hash u, title
            // hash t and imageUrl hash i, the value so far is (u*37+t)*37+i.
            result = result * 37 + title.hashCode();
            result = result * 37 + imageUrl.hashCode();
            result = result * 37 + (landUrl != null ? landUrl.hashCode() : 0);
            result = result * 37 + (itunesId != null ? itunesId.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", ", and the first two characters are later swapped for "Ad{",
        // giving for example "Ad{title=x, imageUrl=y}".
        builder.append(", title=").append(title);
        builder.append(", imageUrl=").append(imageUrl);
        if (landUrl != null) builder.append(", landUrl=").append(landUrl);
        if (itunesId != null) builder.append(", itunesId=").append(itunesId);
        if (platform != null) builder.append(", platform=").append(platform);
        return builder.replace(0, 2, "Ad{").append('}').toString();
    }

    private static final class ProtoAdapter_Ad extends ProtoAdapter<Ad> {
        public ProtoAdapter_Ad() {
            super(FieldEncoding.LENGTH_DELIMITED, Ad.class);
        }

        @Override
        public int encodedSize(Ad value) {
            // The size is the sum of each tagged field plus the raw unknown bytes. Wire returns 0
            // for a null value, so absent optional fields add nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.imageUrl)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.landUrl)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.itunesId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.platform)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Ad value) throws IOException {
            // Fields are written in tag order, and Wire skips null values.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imageUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.landUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.itunesId);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platform);
            // The unrecognized bytes go after the known fields so that a round trip preserves
            // them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Ad decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the message's bytes, and nextTag returns -1 once
            // they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // If a tag repeats in the input, the builder setter keeps the last value read.
                    case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.imageUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.landUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.itunesId(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.platform(ProtoAdapter.STRING.decode(reader)); break;
                    // Any other tag is read with the adapter that matches its wire encoding and
                    // kept as an unknown field, so no input bytes are dropped.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() throws here if the input lacked tag 1 or tag 2.
            return builder.build();
        }

        @Override
        public Ad redact(Ad value) {
            // Redaction only clears the unknown fields; all five string fields are copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and mutable, so nothing is checked until build().
     */
    public static final class Builder extends Message.Builder<Ad, Builder> {
        public String title;

        public String imageUrl;

        public String landUrl;

        public String itunesId;

        public String platform;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder landUrl(String landUrl) {
            this.landUrl = landUrl;
            return this;
        }

        public Builder itunesId(String itunesId) {
            this.itunesId = itunesId;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        @Override
        public Ad build() {
            // The thrown error names whichever of title and imageUrl is null.
            if (title == null || imageUrl == null) {
                throw Internal.missingRequiredFields(title, "title",imageUrl, "imageUrl");
            }
            return new Ad(title, imageUrl, landUrl, itunesId, platform, super.buildUnknownFields());
        }
    }
}
