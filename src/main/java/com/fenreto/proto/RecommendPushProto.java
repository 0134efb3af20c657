/*
 * Defines protobuf-lite message classes for an Android push payload: a top-level message holding a
 * notification, custom data, a platform config and a list of per-language variants, each variant
 * carrying its own notification, data, config and a language string. Every message records field
 * presence in a bitField0_ mask and changes only through private setters, which its Builder calls
 * after copyOnWrite. Required-field checks, merging, wire parsing, freezing and parser creation
 * all go through one dynamicMethod switch per class. Serialization writes set fields in
 * field-number order and then any unknown fields, and parsing merges repeated occurrences of a
 * sub-message field into the existing value.
 */
package com.fenreto.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only: it has no instance state, and every message, builder, enum and read-only view
 * interface is nested inside it as a static member.
 */
public final class RecommendPushProto {

    /**
     * Has an empty body, so any registry passed here comes back unchanged; the parse overloads
     * that take an ExtensionRegistryLite simply hand that registry down to sub-message parsing.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Top-level push payload. Fields 1 to 3 are singular sub-messages tracked by bits 0x1, 0x2 and
     * 0x4 of bitField0_; field 4 is a repeated LegacySchema list with no presence bit, so an empty
     * list is its only unset state. The payload counts as initialized only when notification is
     * present and complete, data is complete if present, and every list entry is complete.
     */
    public static final class RecommendAndroidPushSchemaV1 extends GeneratedMessageLite<RecommendAndroidPushSchemaV1, RecommendAndroidPushSchemaV1.Builder>
            implements RecommendAndroidPushSchemaV1OrBuilder {

        /**
         * Starts the list from the shared empty immutable list rather than null, so
         * getLocaleDiffCount, writeTo and getSerializedSize can call size() on a fresh instance;
         * the first write swaps it for a mutable copy through ensureLocaleDiffIsMutable.
         */
        public RecommendAndroidPushSchemaV1() {
            localeDiff_ = emptyProtobufList();
        }

        /**
         * Presence mask for the singular fields: 0x1 notification, 0x2 data, 0x4 config. The
         * has-methods, writeTo and getSerializedSize consult only these bits, never the
         * references, so a field counts as absent whenever its bit is clear. Example: bitField0_ =
         * 5 means notification and config are present and data is not.
         */
        public int bitField0_;
        /**
         * Field number 1 on the wire; as a length-delimited field (wire type 2) its tag is (1 <<
         * 3) | 2 = 10, the value matched in the parse switch.
         */
        public static final int NOTIFICATION_FIELD_NUMBER = 1;
        /**
         * Stays null until a setter, merge or parse assigns it; getNotification hides the null by
         * returning the shared default instance.
         */
        public AndroidNotification notification_;

        /**
         * Never returns null: an unset field yields AndroidNotification's shared immutable
         * default, so callers must use hasNotification, not a null check, to tell absence from an
         * empty value.
         */
        @Override
        public AndroidNotification getNotification() {
            return notification_ == null ? AndroidNotification.getDefaultInstance() : (AndroidNotification)this.notification_;
        }

        /**
         * The explicit null check keeps the reference and its has-bit consistent; without it a
         * null would set bit 0x1 while getNotification reported the default. Private, so only the
         * Builder reaches it, after copyOnWrite.
         */
        private void setNotification(
                AndroidNotification value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.notification_ = value;
            this.bitField0_ |= 1;
        }

        /**
         * Calls build() on the nested builder, so a notification builder missing title or body
         * throws here instead of storing an incomplete message; a null builder raises
         * NullPointerException from that call.
         */
        private void setNotification(
                AndroidNotification.Builder builderForValue) {
            this.notification_ = (AndroidNotification)builderForValue.build();
            this.bitField0_ |= 1;
        }

        /**
         * Field-by-field merge: when a non-default notification is already held, the argument's
         * set fields are layered onto it through a builder and buildPartial, which skips the
         * required-field check; otherwise the argument is stored as is. Example: existing title
         * "A" merged with a value holding only body "B" gives title "A" and body "B". The identity
         * test against the default instance treats a stored default like no value.
         */
        @SuppressWarnings("unused")
        private void mergeNotification(
                AndroidNotification value) {
            if ((this.notification_ != null) && (this.notification_ != AndroidNotification.getDefaultInstance())) {
                this.notification_ = ((AndroidNotification.Builder)AndroidNotification.newBuilder(this.notification_).mergeFrom(value)).buildPartial();
            } else {
                this.notification_ = value;
            }
            this.bitField0_ |= 1;
        }

        /**
         * Nulls the reference and clears bit 0x1: 0xFFFFFFFE keeps every bit except the lowest, so
         * bitField0_ = 7 becomes 6 and data and config stay present.
         */
        private void clearNotification() {
            this.notification_ = null;
            this.bitField0_ &= 0xFFFFFFFE;
        }

        /**
         * Field 2, parsed under tag (2 << 3) | 2 = 18.
         */
        public static final int DATA_FIELD_NUMBER = 2;
        /**
         * Null until assigned; presence follows bit 0x2, which hasData reads.
         */
        public AndroidCustomData data_;

        /**
         * Falls back to AndroidCustomData's default when unset, so chained reads such as
         * getData().getBatchId() never dereference null.
         */
        @Override
        public AndroidCustomData getData() {
            return data_ == null ? AndroidCustomData.getDefaultInstance() : (AndroidCustomData)this.data_;
        }

        /**
         * Rejects null before touching any state, then sets bit 0x2 so writeTo will emit field 2.
         */
        private void setData(
                AndroidCustomData value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.data_ = value;
            this.bitField0_ |= 2;
        }

        /**
         * build() enforces AndroidCustomData's own rules, a set batch id and a complete action if
         * any, so a builder lacking them throws instead of being stored.
         */
        private void setData(
                AndroidCustomData.Builder builderForValue) {
            this.data_ = (AndroidCustomData)builderForValue.build();
            this.bitField0_ |= 2;
        }

        /**
         * Same merge rule as for the notification: combine into a held non-default value with
         * buildPartial, otherwise adopt the argument. The has-bit is set in both branches, even
         * when the merged value is itself empty.
         */
        private void mergeData(
                AndroidCustomData value) {
            if ((this.data_ != null) && (this.data_ != AndroidCustomData.getDefaultInstance())) {
                this.data_ = ((AndroidCustomData.Builder)AndroidCustomData.newBuilder(this.data_).mergeFrom(value)).buildPartial();
            } else {
                this.data_ = value;
            }
            this.bitField0_ |= 2;
        }

        /**
         * 0xFFFFFFFD masks out only bit 0x2, so bitField0_ = 7 becomes 5.
         */
        private void clearData() {
            this.data_ = null;
            this.bitField0_ &= 0xFFFFFFFD;
        }

        /**
         * Field 3, tag (3 << 3) | 2 = 26 in the parse loop.
         */
        public static final int CONFIG_FIELD_NUMBER = 3;
        /**
         * Null until set; presence follows bit 0x4. The initialization check in dynamicMethod
         * never looks at it, and AndroidConfig's own check always passes anyway.
         */
        public AndroidConfig config_;

        /**
         * Returns the default AndroidConfig when unset; its priority reads as NORMAL because
         * priority_ starts at 0 and forNumber(0) is NORMAL.
         */
        @Override
        public AndroidConfig getConfig() {
            return config_ == null ? AndroidConfig.getDefaultInstance() : (AndroidConfig)this.config_;
        }

        /**
         * Null-checked setter; stores the value, then marks bit 0x4.
         */
        private void setConfig(
                AndroidConfig value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.config_ = value;
            this.bitField0_ |= 4;
        }

        /**
         * AndroidConfig has no required fields, so this build() call cannot fail on missing data.
         */
        private void setConfig(
                AndroidConfig.Builder builderForValue) {
            this.config_ = (AndroidConfig)builderForValue.build();
            this.bitField0_ |= 4;
        }

        /**
         * Merges into a held non-default config, otherwise adopts the argument; a priority or
         * collapse key set in the argument replaces the held one.
         */
        private void mergeConfig(
                AndroidConfig value) {
            if ((this.config_ != null) && (this.config_ !=  AndroidConfig.getDefaultInstance())) {
                this.config_ = ((AndroidConfig.Builder) AndroidConfig.newBuilder(this.config_).mergeFrom(value)).buildPartial();
            } else {
                this.config_ = value;
            }
            this.bitField0_ |= 4;
        }

        /**
         * 0xFFFFFFFB clears only bit 0x4, so bitField0_ = 7 becomes 3.
         */
        private void clearConfig() {
            this.config_ = null;
            this.bitField0_ &= 0xFFFFFFFB;
        }

        /**
         * Field 4 is repeated: each element travels as its own length-delimited record with tag (4
         * << 3) | 2 = 34, and each occurrence appends one LegacySchema.
         */
        public static final int LOCALE_DIFF_FIELD_NUMBER = 4;
        /**
         * Never null: starts as the empty immutable list, becomes a mutable copy on first write,
         * and is frozen again by the freeze step in dynamicMethod, after which element writes are
         * refused.
         */
        public Internal.ProtobufList<LegacySchema> localeDiff_;

        /**
         * Returns the backing list itself, not a copy; the Builder wraps it in an unmodifiable
         * view before handing it out.
         */
        @Override
        public List<LegacySchema> getLocaleDiffList() {
            return this.localeDiff_;
        }

        /**
         * Same backing list under a wider element type, for callers that only need the read-only
         * LegacySchemaOrBuilder view.
         */
        public List<? extends LegacySchemaOrBuilder> getLocaleDiffOrBuilderList() {
            return this.localeDiff_;
        }
        /**
         * Size of the backing list; 0 on a fresh message because the list starts empty rather than
         * null.
         */
        @Override
        public int getLocaleDiffCount() {
            return this.localeDiff_.size();
        }
        /**
         * index must lie in [0, count); anything else throws from the list's get.
         */
        @Override
        public LegacySchema getLocaleDiff(int index) {
            return (LegacySchema)this.localeDiff_.get(index);
        }
        /**
         * Same element as getLocaleDiff(index), typed as the read-only view.
         */
        public LegacySchemaOrBuilder getLocaleDiffOrBuilder(int index) {
            return (LegacySchemaOrBuilder)this.localeDiff_.get(index);
        }

        /**
         * Copy on first write: the starting empty list and any frozen list report isModifiable
         * false, so the first set, add or remove replaces localeDiff_ with a mutable copy. Every
         * list mutator below calls this first; writing to a frozen list would throw.
         */
        private void ensureLocaleDiffIsMutable()
        {
            Internal.ProtobufList<LegacySchema> tmp = this.localeDiff_;
            if (!tmp.isModifiable()) {
                this.localeDiff_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }
        /**
         * value.getClass() acts as the null check, throwing NullPointerException before the list
         * is copied or changed; the slot at index must already exist.
         */
        private void setLocaleDiff(int index,
                LegacySchema value) {
            value.getClass();
            ensureLocaleDiffIsMutable();
            this.localeDiff_.set(index, value);
        }

        /**
         * Builds the element with build(), so a LegacySchema builder without notification or
         * language throws rather than being stored.
         */
        private void setLocaleDiff(int index,
                LegacySchema.Builder builderForValue) {
            ensureLocaleDiffIsMutable();
            this.localeDiff_.set(index, (LegacySchema)builderForValue.build());
        }

        /**
         * Appends at the end; a null argument is rejected by getClass() before any copy is made.
         */
        private void addLocaleDiff(
                LegacySchema value) {
            value.getClass();
            ensureLocaleDiffIsMutable();
            this.localeDiff_.add(value);
        }

        /**
         * Inserts at index and shifts later elements right; index may equal the current count to
         * append, as with List.add(int, E).
         */
        private void addLocaleDiff(int index,
                LegacySchema value) {
            value.getClass();
            ensureLocaleDiffIsMutable();
            this.localeDiff_.add(index, value);
        }

        /**
         * Appends a built element; build() enforces the element's required notification and
         * language.
         */
        private void addLocaleDiff(
                LegacySchema.Builder builderForValue) {
            ensureLocaleDiffIsMutable();
            this.localeDiff_.add((LegacySchema)builderForValue.build());
        }

        /**
         * Inserts a built element at index, shifting later ones right.
         */
        private void addLocaleDiff(int index,
                LegacySchema.Builder builderForValue) {
            ensureLocaleDiffIsMutable();
            this.localeDiff_.add(index, (LegacySchema)builderForValue.build());
        }

        /**
         * Makes the list mutable once, then lets AbstractMessageLite.addAll append every element
         * of values in iteration order.
         */
        private void addAllLocaleDiff(
                Iterable<? extends LegacySchema> values) {
            ensureLocaleDiffIsMutable();
            AbstractMessageLite.addAll(values, this.localeDiff_);
        }

        /**
         * Swaps in the shared empty list instead of clearing in place, so it works even when the
         * current list is frozen and no copy is made.
         */
        private void clearLocaleDiff() {
            this.localeDiff_ = emptyProtobufList();
        }

        /**
         * Removes the element at index after securing a mutable copy; an invalid index throws from
         * the list.
         */
        private void removeLocaleDiff(int index) {
            ensureLocaleDiffIsMutable();
            this.localeDiff_.remove(index);
        }

        /**
         * Parses a whole message through the default instance's parser; these helpers also check
         * initialization, so bytes lacking a notification raise InvalidProtocolBufferException.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * Same, with the registry handed to sub-message parsing.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Byte-array input; behaves like the ByteString overload, including the initialization
         * check.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RecommendAndroidPushSchemaV1 parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message; IOException from the stream propagates to
         * the caller.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(InputStream input)
                throws IOException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Stream variant that also passes a registry down.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read back to back from one stream; returns null when the stream is already at its
         * end.
         */
        public static RecommendAndroidPushSchemaV1 parseDelimitedFrom(InputStream input)
                throws IOException {
            return (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RecommendAndroidPushSchemaV1 parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from a caller-owned CodedInputStream up to its end or current limit.
         */
        public static RecommendAndroidPushSchemaV1 parseFrom(
                CodedInputStream input)
                throws IOException {
            return  (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RecommendAndroidPushSchemaV1 parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (RecommendAndroidPushSchemaV1) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a builder seeded from the default instance, so every field starts unset and the
         * list starts empty.
         */
        public static Builder newBuilder() {
            return (Builder) ((Builder)DEFAULT_INSTANCE.toBuilder());
        }
        /**
         * Copies prototype's set fields, has-bits and list entries into a fresh builder by
         * merging.
         */
        public static Builder newBuilder(RecommendAndroidPushSchemaV1 prototype) {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Mutable front end: each read delegates to the instance being edited, and each write
         * first calls copyOnWrite, then the matching private setter on the instance, and returns
         * this for chaining.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RecommendAndroidPushSchemaV1, Builder> implements RecommendAndroidPushSchemaV1OrBuilder {

            /**
             * Hands the default instance to the base builder, which uses it as the prototype for
             * the instance this builder edits.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reads straight from the instance being edited, so it reflects every earlier set,
             * merge or clear on this builder.
             */
            @Override
            public boolean hasNotification() {
                return ((RecommendAndroidPushSchemaV1) this.instance).hasNotification();
            }
            @Override
            public AndroidNotification getNotification() {
                return ((RecommendAndroidPushSchemaV1) this.instance).getNotification();
            }
            /**
             * copyOnWrite must run first: after build() the instance is shared with the returned
             * message, and writing without a copy would change that message too.
             */
            public Builder setNotification(AndroidNotification value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setNotification(value);
                return this;
            }

            /**
             * Builds the nested builder immediately; later changes to builderForValue do not reach
             * this payload.
             */
            public Builder setNotification(AndroidNotification.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setNotification((AndroidNotification.Builder) builderForValue);
                return this;
            }

            /**
             * Combines value into any notification already held, using the merge rule of the
             * private method.
             */
            public Builder mergeNotification(AndroidNotification value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).mergeNotification(value);
                return this;
            }

            /**
             * Leaves data, config and the list untouched; only the reference and bit 0x1 change.
             */
            public Builder clearNotification() {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).clearNotification();
                return this;
            }

            @Override
            public boolean hasData() {
                return ((RecommendAndroidPushSchemaV1) this.instance).hasData();
            }
            @Override
            public AndroidCustomData getData() {
                return ((RecommendAndroidPushSchemaV1) this.instance).getData();
            }
            /**
             * A null value throws from the instance setter after copyOnWrite has run, leaving the
             * fields as they were.
             */
            public Builder setData(AndroidCustomData value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setData(value);
                return this;
            }

            /**
             * The nested build() throws if the custom data lacks its batch id.
             */
            public Builder setData(AndroidCustomData.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setData((AndroidCustomData.Builder) builderForValue);
                return this;
            }

            /**
             * Merges rather than replaces: fields already set on the held data survive unless
             * value sets them too.
             */
            public Builder mergeData(AndroidCustomData value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).mergeData(value);
                return this;
            }

            /**
             * Clears only the data field and its bit.
             */
            public Builder clearData() {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).clearData();
                return this;
            }

            @Override
            public boolean hasConfig() {
                return ((RecommendAndroidPushSchemaV1) this.instance).hasConfig();
            }
            @Override
            public AndroidConfig getConfig() {
                return ((RecommendAndroidPushSchemaV1) this.instance).getConfig();
            }
            /**
             * Replaces any held config outright; use mergeConfig to keep fields value leaves
             * unset.
             */
            public Builder setConfig(AndroidConfig value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setConfig(value);
                return this;
            }

            public Builder setConfig(AndroidConfig.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).setConfig((AndroidConfig.Builder) builderForValue);
                return this;
            }

            /**
             * Merges value into the held config field by field.
             */
            public Builder mergeConfig(AndroidConfig value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).mergeConfig(value);
                return this;
            }

            /**
             * Clears only the config field and bit 0x4.
             */
            public Builder clearConfig() {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1) this.instance).clearConfig();
                return this;
            }

            /**
             * Wraps the instance's list in an unmodifiable view, so edits must go through this
             * builder's methods, which copy before writing.
             */
            @Override
            public List<LegacySchema> getLocaleDiffList() {
                return Collections.unmodifiableList(((RecommendAndroidPushSchemaV1) this.instance).getLocaleDiffList());
            }
            /**
             * Element count of the list being edited.
             */
            @Override
            public int getLocaleDiffCount() {
                return ((RecommendAndroidPushSchemaV1) this.instance).getLocaleDiffCount();
            }
            @Override
            public LegacySchema getLocaleDiff(int index) {
                return ((RecommendAndroidPushSchemaV1) this.instance).getLocaleDiff(index);
            }
            /**
             * Replaces the element at index; the index must already exist.
             */
            public Builder setLocaleDiff(
                    int index,
                    LegacySchema value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).setLocaleDiff(index, value);
                return this;
            }

            public Builder setLocaleDiff(
                    int index,
                    LegacySchema.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).setLocaleDiff(index, (LegacySchema.Builder)builderForValue);
                return this;
            }

            /**
             * Appends one element after copyOnWrite; null throws from the instance method.
             */
            public Builder addLocaleDiff(LegacySchema value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).addLocaleDiff(value);
                return this;
            }

            public Builder addLocaleDiff(
                    int index,
                    LegacySchema value) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).addLocaleDiff(index, value);
                return this;
            }

            /**
             * Builds and appends; the nested build() enforces the element's required fields.
             */
            public Builder addLocaleDiff(
                    LegacySchema.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).addLocaleDiff(builderForValue);
                return this;
            }

            public Builder addLocaleDiff(
                    int index,
                    LegacySchema.Builder builderForValue) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).addLocaleDiff(index, builderForValue);
                return this;
            }

            /**
             * Appends all elements of values in iteration order.
             */
            public Builder addAllLocaleDiff(
                    Iterable<? extends LegacySchema> values) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).addAllLocaleDiff(values);
                return this;
            }

            /**
             * Resets the list to the shared empty list.
             */
            public Builder clearLocaleDiff() {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).clearLocaleDiff();
                return this;
            }

            /**
             * Removes one element; later elements shift left.
             */
            public Builder removeLocaleDiff(int index) {
                copyOnWrite();
                ((RecommendAndroidPushSchemaV1)instance).removeLocaleDiff(index);
                return this;
            }
        }

        /**
         * Single dispatch point the protobuf-lite base class calls for per-type work, keyed by the
         * ordinal of method: 0 checks required fields, 1 applies a visitor against another
         * instance, 2 parses from a stream, 3 freezes the list, 4 and 5 create a fresh instance or
         * builder, 6 returns the default and 7 returns the parser. Any other ordinal throws
         * UnsupportedOperationException.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method.ordinal())
            {
                case 0:
                {
                    // memoizedIsInitialized caches the answer: -1 unknown, 0 missing required
                    // data, 1 complete. A non-null return means initialized and null means not, so
                    // a cached 1 yields DEFAULT_INSTANCE and a cached 0 yields null without
                    // rechecking.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // arg0 says whether to store the result; the checks run in fixed order and
                    // stop at the first failure, caching 0 only when asked.
                    boolean shouldMemoize = (Boolean) arg0;
                    // Notification is required: a payload without bit 0x1 fails even if every
                    // other field is set.
                    if (!hasNotification()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // A present notification must itself be complete, which by its own check means
                    // title and body are both set. Example: a notification with only a title makes
                    // the whole payload uninitialized.
                    if (!getNotification().isInitialized()) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Data is optional, but when present it needs a batch id and, if it holds an
                    // action, an action type; config is not checked here.
                    if ((hasData()) && (!getData().isInitialized())) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Every list element must be complete, meaning notification and language set;
                    // one bad entry at any index fails the payload, while an empty list passes.
                    for (int i = 0; i < getLocaleDiffCount(); i++) {
                        if (!getLocaleDiff(i).isInitialized()) {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                    }
                    // Reached only when every check passes; caching 1 lets later calls return at
                    // once.
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Visitor step: each field is combined with the matching field of other and
                // assigned back. Under merging, sub-messages merge field by field and other's list
                // entries are appended after this list's, so 2 entries merged with 1 give 3.
                case 1:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    RecommendAndroidPushSchemaV1 other = (RecommendAndroidPushSchemaV1)arg1;

                    this.notification_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.notification_, other.notification_);
                    this.data_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.data_, other.data_);
                    this.config_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.config_, other.config_);
                    this.localeDiff_ = ((GeneratedMessageLite.Visitor)visitor).visitList(this.localeDiff_, other.localeDiff_);

                    // Identity test against the single merge visitor; other visitors leave
                    // bitField0_ alone, while merging ORs in other's bits so a field present in
                    // either message is present afterwards.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Parses into this instance, reading tags until the stream ends (tag 0) or the
                // unknown-field skipper meets an end-group tag; each tag is (field number << 3) |
                // wire type.
                case 2:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;
                    while (!done) {
                        try
                        {
                            // readTag returns 0 at the end of input, which ends the loop.
                            int tag = input.readTag();
                            switch (tag)
                            {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1, wire type 2. A second occurrence merges into the first
                                // instead of replacing it, as protobuf requires for singular
                                // message fields. Example: bytes with field 1 twice, first
                                // carrying a title and then a body, yield one notification with
                                // both.
                                case 10:
                                    AndroidNotification.Builder subBuilder = null;
                                    // The has-bit, not a null check, decides whether a prior value
                                    // exists; toBuilder works on a copy, so the earlier message
                                    // object is not altered by the merge.
                                    if ((this.bitField0_ & 0x1) == 1) {
                                        subBuilder = ((AndroidNotification)this.notification_).toBuilder();
                                    }
                                    this.notification_ = ((AndroidNotification)input.readMessage(AndroidNotification.parser(), extensionRegistry));
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.notification_);
                                        this.notification_ = ((AndroidNotification)subBuilder.buildPartial());
                                    }
                                    // Set after the read succeeds, so a truncated record leaves
                                    // the bit as it was.
                                    this.bitField0_ |= 1;
                                    break;
                                // Field 2 (tag 18): custom data, merged into any earlier
                                // occurrence the same way.
                                case 18:
                                    AndroidCustomData.Builder subBuilder1 = null;
                                    if ((this.bitField0_ & 0x2) == 2) {
                                        subBuilder1 = ((AndroidCustomData)this.data_).toBuilder();
                                    }
                                    this.data_ = ((AndroidCustomData)input.readMessage(AndroidCustomData.parser(), extensionRegistry));
                                    if (subBuilder1 != null) {
                                        subBuilder1.mergeFrom(this.data_);
                                        this.data_ = ((AndroidCustomData)subBuilder1.buildPartial());
                                    }
                                    this.bitField0_ |= 2;
                                    break;
                                // Field 3 (tag 26): config, merged into any earlier occurrence the
                                // same way.
                                case 26:
                                    AndroidConfig.Builder subBuilder2 = null;
                                    if ((this.bitField0_ & 0x4) == 4) {
                                        subBuilder2 = ((AndroidConfig)this.config_).toBuilder();
                                    }
                                    this.config_ = ((AndroidConfig)input.readMessage(AndroidConfig.parser(), extensionRegistry));
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(this.config_);
                                        this.config_ = ((AndroidConfig)subBuilder2.buildPartial());
                                    }
                                    this.bitField0_ |= 4;
                                    break;
                                // Field 4 (tag 34): each occurrence appends one element; the list
                                // is copied first when it is still the shared empty list or
                                // frozen.
                                case 34:
                                    Internal.ProtobufList<LegacySchema> tmp = this.localeDiff_;
                                    if (!((Internal.ProtobufList<LegacySchema>)tmp).isModifiable()) {
                                        this.localeDiff_ = GeneratedMessageLite.mutableCopy(tmp);
                                    }
                                    this.localeDiff_.add((LegacySchema)input.readMessage(LegacySchema.parser(), extensionRegistry));
                                    break;
                                // Unmatched tags, including a known field number arriving with
                                // another wire type, are kept in unknownFields so writeTo can emit
                                // them again; parseUnknownField returns false on an end-group tag,
                                // which ends this message.
                                default:
                                    if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }

                    }
                    // The return value is only a non-null marker; the parsed data lives in this
                    // instance.
                    return DEFAULT_INSTANCE;
                // Freezes the list so a built or default message refuses element writes; the
                // singular fields have no separate freeze step.
                case 3:
                    this.localeDiff_.makeImmutable();
                    return null;
                // Fresh empty instance with its list preset by the constructor.
                case 4:
                    return new RecommendAndroidPushSchemaV1();
                case 5:
                    return new Builder();
                case 6:
                    return DEFAULT_INSTANCE;
                // Lazily creates one parser per class with double-checked locking; PARSER is
                // volatile, so a thread that sees it non-null also sees the fully built parser,
                // which creates messages from DEFAULT_INSTANCE.
                case 7:
                    if (PARSER == null) {
                        synchronized (RecommendAndroidPushSchemaV1.class)
                        {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty payload returned by the getters and used as the parser's prototype; frozen
         * by the static block below, so it must never be mutated.
         */
        public static final RecommendAndroidPushSchemaV1 DEFAULT_INSTANCE = new RecommendAndroidPushSchemaV1();

        static {
            // Freezes the default's empty list; this must follow the field initializer above,
            // since static initializers run in text order.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Per-instance cache for the required-field check, -1 until first computed.
         */
        public byte memoizedIsInitialized = -1;
        /**
         * Filled lazily by case 7 of dynamicMethod.
         */
        public static volatile Parser<RecommendAndroidPushSchemaV1> PARSER;

        /**
         * Same object the getters fall back to for an unset payload.
         */
        public static RecommendAndroidPushSchemaV1 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which reaches case 7 of dynamicMethod and returns the
         * lazily created PARSER.
         */
        public static Parser<RecommendAndroidPushSchemaV1> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Bit test on 0x1; comparing with 1 works because the mask leaves only that bit.
         */
        @Override
        public boolean hasNotification() {
            return (this.bitField0_ & 0x1) == 1;
        }
        @Override
        public boolean hasData() {
            return (this.bitField0_ & 0x2) == 2;
        }
        @Override
        public boolean hasConfig() {
            return (this.bitField0_ & 0x4) == 4;
        }

        /**
         * Emits present fields in ascending field number, then each list element as its own field
         * 4 record, then retained unknown fields. getSerializedSize must count exactly the same
         * records, because enclosing length prefixes come from it.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeMessage(1, this.getNotification());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeMessage(2, this.getData());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeMessage(3, this.getConfig());
            }
            // An empty list writes nothing; wire order matches list order.
            for (int i = 0; i < this.localeDiff_.size(); i++) {
                output.writeMessage(4, (MessageLite)this.localeDiff_.get(i));
            }
            // Re-emits tags that parsing did not recognize, so unknown data survives a
            // parse-then-write round trip.
            this.unknownFields.writeTo(output);
        }

        /**
         * Memoized: memoizedSerializedSize is -1 until the first call. Each computeMessageSize
         * term already includes the tag byte and the length varint. Example: a notification whose
         * own size is 10 adds 1 + 1 + 10 = 12.
         */
        @Override
        public int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, getNotification());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, getData());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, getConfig());
            }
            // Each list element counts as a separate field 4 record, matching the writeTo loop.
            for (int i = 0; i < this.localeDiff_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(4, (MessageLite)this.localeDiff_.get(i));
            }
            size += this.unknownFields.getSerializedSize();
            // Later calls return this cached total without recomputing.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Per-language variant stored in the top-level list: the same three sub-message fields
         * with the same numbers and bits, plus a language string in field 4 under bit 0x8.
         * Notification and language are both required, and data must be complete when present.
         */
        public static final class LegacySchema
                extends GeneratedMessageLite<LegacySchema, LegacySchema.Builder> implements LegacySchemaOrBuilder{
            /**
             * No list fields, so nothing to preset: strings start at their initializers and
             * sub-messages at null.
             */
            public LegacySchema() {}
            /**
             * Bits: 0x1 notification, 0x2 data, 0x4 config, 0x8 language. Example: a variant
             * holding notification and language has bitField0_ = 9.
             */
            public int bitField0_;
            public static final int NOTIFICATION_FIELD_NUMBER = 1;
            /**
             * Null until set; presence follows bit 0x1.
             */
            public AndroidNotification notification_;

            /**
             * Falls back to the default notification, so it never returns null; hasNotification is
             * the presence test.
             */
            @Override
            public AndroidNotification getNotification() {
                return notification_ == null ? AndroidNotification.getDefaultInstance() : (AndroidNotification)this.notification_;
            }

            /**
             * Rejects null, then stores the value and marks bit 0x1.
             */
            private void setNotification(
                    AndroidNotification value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.notification_ = value;
                this.bitField0_ |= 1;
            }

            /**
             * The nested build() throws if the notification lacks its title or body.
             */
            private void setNotification(
                    AndroidNotification.Builder builderForValue) {
                this.notification_ = (AndroidNotification)builderForValue.build();
                this.bitField0_ |= 1;
            }

            /**
             * Merges into a held non-default notification with buildPartial, otherwise adopts the
             * argument; bit 0x1 is set either way.
             */
            @SuppressWarnings("unused")
            private void mergeNotification(
                    AndroidNotification value) {
                if ((this.notification_ != null) && (this.notification_ != AndroidNotification.getDefaultInstance())) {
                    this.notification_ = ((AndroidNotification.Builder)AndroidNotification.newBuilder(this.notification_).mergeFrom(value)).buildPartial();
                } else {
                    this.notification_ = value;
                }
                this.bitField0_ |= 1;
            }

            /**
             * Clearing makes this variant fail the initialization check until a notification is
             * set again.
             */
            private void clearNotification() {
                this.notification_ = null;
                this.bitField0_ &= 0xFFFFFFFE;
            }

            public static final int DATA_FIELD_NUMBER = 2;
            /**
             * Null until set; presence follows bit 0x2.
             */
            public AndroidCustomData data_;

            /**
             * Falls back to the default custom data when unset.
             */
            @Override
            public AndroidCustomData getData() {
                return data_ == null ? AndroidCustomData.getDefaultInstance() : (AndroidCustomData)this.data_;
            }

            /**
             * Null-checked; marks bit 0x2 after storing.
             */
            private void setData(
                    AndroidCustomData value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.data_ = value;
                this.bitField0_ |= 2;
            }

            /**
             * The nested build() requires a batch id.
             */
            private void setData(
                    AndroidCustomData.Builder builderForValue) {
                this.data_ = (AndroidCustomData)builderForValue.build();
                this.bitField0_ |= 2;
            }

            /**
             * Same merge rule as the notification field.
             */
            private void mergeData(
                    AndroidCustomData value) {
                if ((this.data_ != null) && (this.data_ != AndroidCustomData.getDefaultInstance())) {
                    this.data_ = ((AndroidCustomData.Builder)AndroidCustomData.newBuilder(this.data_).mergeFrom(value)).buildPartial();
                } else {
                    this.data_ = value;
                }
                this.bitField0_ |= 2;
            }

            /**
             * 0xFFFFFFFD clears bit 0x2 only.
             */
            private void clearData() {
                this.data_ = null;
                this.bitField0_ &= 0xFFFFFFFD;
            }

            public static final int CONFIG_FIELD_NUMBER = 3;
            /**
             * Null until set; presence follows bit 0x4 and it is never checked for initialization.
             */
            public AndroidConfig config_;

            @Override
            public AndroidConfig getConfig() {
                // Falls back to the default config, whose priority reads NORMAL.
                return config_ == null ? AndroidConfig.getDefaultInstance() : (AndroidConfig)this.config_;
            }

            /**
             * Null-checked; marks bit 0x4.
             */
            private void setConfig(
                    AndroidConfig value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.config_ = value;
                this.bitField0_ |= 4;
            }

            private void setConfig(
                    AndroidConfig.Builder builderForValue) {
                this.config_ = (AndroidConfig)builderForValue.build();
                this.bitField0_ |= 4;
            }

            /**
             * Same merge rule as the other sub-message fields.
             */
            private void mergeConfig(
                    AndroidConfig value) {
                if ((this.config_ != null) && (this.config_ !=  AndroidConfig.getDefaultInstance())) {
                    this.config_ = ((AndroidConfig.Builder) AndroidConfig.newBuilder(this.config_).mergeFrom(value)).buildPartial();
                } else {
                    this.config_ = value;
                }
                this.bitField0_ |= 4;
            }

            /**
             * 0xFFFFFFFB clears bit 0x4 only.
             */
            private void clearConfig() {
                this.config_ = null;
                this.bitField0_ &= 0xFFFFFFFB;
            }

            /**
             * Field 4 here is a string, so its tag (4 << 3) | 2 = 34 equals the top-level list
             * tag; they never mix because each class parses only its own bytes.
             */
            public static final int LANGUAGE_FIELD_NUMBER = 4;
            /**
             * Starts as the empty string so getLanguage never returns null; presence is tracked by
             * bit 0x8, not by the text.
             */
            public String language_ = "";

            /**
             * <pre>
             *  content language
             * </pre>
             */
            @Override
            public boolean hasLanguage() {
                // Bit 0x8; true after setLanguage, setLanguageBytes or a parsed field 4, even when
                // the text is empty.
                return (this.bitField0_ & 0x8) == 8;
            }
            @Override
            public String getLanguage() {
                // Returns the stored text, or the initializer value when unset.
                return this.language_;
            }
            @Override
            public ByteString getLanguageBytes() {
                // Encodes the current text as UTF-8 on every call, producing a new ByteString each
                // time.
                return ByteString.copyFromUtf8(this.language_);
            }

            /**
             * Sets the bit before the value, but both come after the null check, so a rejected
             * null changes nothing.
             */
            private void setLanguage(
                    String value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 8;
                this.language_ = value;
            }

            /**
             * 0xFFFFFFF7 clears bit 0x8 only; the text is reset from the default instance, which
             * holds the field initializer value.
             */
            private void clearLanguage() {
                this.bitField0_ &= 0xFFFFFFF7;
                this.language_ = getDefaultInstance().getLanguage();
            }

            /**
             * Decodes value as UTF-8 through toStringUtf8; malformed byte sequences become
             * replacement characters instead of failing.
             */
            private void setLanguageBytes(
                    ByteString value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 8;
                this.language_ = value.toStringUtf8();
            }

            /**
             * Parsing rejects bytes that lack a notification or a language, because these helpers
             * check initialization.
             */
            public static LegacySchema parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static LegacySchema parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static LegacySchema parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static LegacySchema parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static LegacySchema parseFrom(InputStream input)
                    throws IOException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static LegacySchema parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            /**
             * Length-prefixed read; returns null at end of stream.
             */
            public static LegacySchema parseDelimitedFrom(InputStream input)
                    throws IOException {
                return (LegacySchema) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static LegacySchema parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (LegacySchema) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static LegacySchema parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return  (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static LegacySchema parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (LegacySchema) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Builder seeded from the default variant, with every field unset.
             */
            public static Builder newBuilder() {
                return (Builder) ((Builder)DEFAULT_INSTANCE.toBuilder());
            }
            /**
             * Merges prototype's set fields into a fresh builder.
             */
            public static Builder newBuilder(LegacySchema prototype) {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
            }

            /**
             * Builder for one variant; every write calls copyOnWrite before the private setter, so
             * a variant already returned by build() keeps its state.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<LegacySchema, Builder> implements LegacySchemaOrBuilder {

                @Override
                public boolean hasNotification() {
                    return ((LegacySchema) this.instance).hasNotification();
                }
                @Override
                public AndroidNotification getNotification() {
                    return ((LegacySchema) this.instance).getNotification();
                }
                /**
                 * Replaces the held notification after copyOnWrite.
                 */
                public Builder setNotification(AndroidNotification value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setNotification(value);
                    return this;
                }

                public Builder setNotification(AndroidNotification.Builder builderForValue) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setNotification((AndroidNotification.Builder) builderForValue);
                    return this;
                }

                /**
                 * Keeps fields of the held notification that value leaves unset.
                 */
                public Builder mergeNotification(AndroidNotification value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).mergeNotification(value);
                    return this;
                }

                public Builder clearNotification() {
                    copyOnWrite();
                    ((LegacySchema) this.instance).clearNotification();
                    return this;
                }

                @Override
                public boolean hasData() {
                    return ((LegacySchema) this.instance).hasData();
                }
                @Override
                public AndroidCustomData getData() {
                    return ((LegacySchema) this.instance).getData();
                }
                /**
                 * Replaces the held custom data outright.
                 */
                public Builder setData(AndroidCustomData value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setData(value);
                    return this;
                }

                public Builder setData(AndroidCustomData.Builder builderForValue) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setData((AndroidCustomData.Builder) builderForValue);
                    return this;
                }

                /**
                 * Merges value into the held custom data.
                 */
                public Builder mergeData(AndroidCustomData value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).mergeData(value);
                    return this;
                }

                public Builder clearData() {
                    copyOnWrite();
                    ((LegacySchema) this.instance).clearData();
                    return this;
                }

                @Override
                public boolean hasConfig() {
                    return ((LegacySchema) this.instance).hasConfig();
                }
                @Override
                public AndroidConfig getConfig() {
                    return ((LegacySchema) this.instance).getConfig();
                }
                /**
                 * Replaces the held config outright.
                 */
                public Builder setConfig(AndroidConfig value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setConfig(value);
                    return this;
                }

                public Builder setConfig(AndroidConfig.Builder builderForValue) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setConfig((AndroidConfig.Builder) builderForValue);
                    return this;
                }

                public Builder mergeConfig(AndroidConfig value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).mergeConfig(value);
                    return this;
                }

                public Builder clearConfig() {
                    copyOnWrite();
                    ((LegacySchema) this.instance).clearConfig();
                    return this;
                }

                @Override
                public boolean hasLanguage() {
                    return ((LegacySchema) this.instance).hasLanguage();
                }
                @Override
                public String getLanguage() {
                    return ((LegacySchema) this.instance).getLanguage();
                }
                @Override
                public ByteString getLanguageBytes() {
                    return ((LegacySchema) this.instance).getLanguageBytes();
                }
                /**
                 * Sets the required language; a null value throws before anything changes.
                 */
                public Builder setLanguage(
                        String value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setLanguage(value);
                    return this;
                }

                /**
                 * Clears a required field, so build() will throw until a language is set again.
                 */
                public Builder clearLanguage() {
                    copyOnWrite();
                    ((LegacySchema) this.instance).clearLanguage();
                    return this;
                }

                /**
                 * Stores the UTF-8 decoding of value as the language.
                 */
                public Builder setLanguageBytes(
                        ByteString value) {
                    copyOnWrite();
                    ((LegacySchema) this.instance).setLanguageBytes(value);
                    return this;
                }

                /**
                 * Hands the default variant to the base builder as its prototype.
                 */
                private Builder() { super(DEFAULT_INSTANCE); }
            }
            /**
             * Same dispatch layout as the top-level payload; the differences are the required
             * language check in case 0, the string visit in case 1, the tag-34 string in case 2
             * and an empty freeze step in case 3.
             */
            @Override
            public final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method.ordinal())
                {
                    case 0:
                    {
                        byte isInitialized = this.memoizedIsInitialized;
                        if (isInitialized == 1) {
                            return DEFAULT_INSTANCE;
                        }
                        if (isInitialized == 0) {
                            return null;
                        }
                        // Checks run in order: notification present, language present,
                        // notification complete, data complete; the first failure is cached when
                        // shouldMemoize is true. Example: a complete notification without a
                        // language fails at the second check.
                        boolean shouldMemoize = (Boolean) arg0;
                        if (!hasNotification())
                        {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                        // Language is required, but only its bit is checked, not its text.
                        if (!hasLanguage())
                        {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                        // The held notification needs both title and body.
                        if (!getNotification().isInitialized())
                        {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                        // Optional data, checked only when bit 0x2 is set.
                        if ((hasData()) && (!getData().isInitialized())) {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                        // All checks passed; cache the positive answer if asked.
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    // Under merging, sub-messages merge field by field and the has-bits are ORed
                    // in at the end.
                    case 1:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                        LegacySchema other = (LegacySchema)arg1;

                        this.notification_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.notification_, other.notification_);
                        this.data_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.data_, other.data_);
                        this.config_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.config_, other.config_);
                        // visitString takes both has-flags so that, when merging, other's language
                        // replaces this one only if other has it set.
                        this.language_ = visitor.visitString(hasLanguage(), this.language_, other.hasLanguage(), other.language_);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0_ |= other.bitField0_;
                        }
                        return this;
                    // Tag loop for one variant; same exception wrapping as the top-level payload.
                    case 2:
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                        boolean done = false;
                        while (!done) {
                            try
                            {
                                int tag = input.readTag();
                                switch (tag)
                                {
                                    case 0:
                                        done = true;
                                        break;
                                    // Field 1 (tag 10): merges into a notification already parsed
                                    // from this input.
                                    case 10:
                                        AndroidNotification.Builder subBuilder = null;
                                        if ((this.bitField0_ & 0x1) == 1) {
                                            subBuilder = ((AndroidNotification)this.notification_).toBuilder();
                                        }
                                        this.notification_ = ((AndroidNotification)input.readMessage(AndroidNotification.parser(), extensionRegistry));
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.notification_);
                                            this.notification_ = ((AndroidNotification)subBuilder.buildPartial());
                                        }
                                        this.bitField0_ |= 1;
                                        break;
                                    // Field 2 (tag 18): merges into any earlier custom data.
                                    case 18:
                                        AndroidCustomData.Builder subBuilder1 = null;
                                        if ((this.bitField0_ & 0x2) == 2) {
                                            subBuilder1 = ((AndroidCustomData)this.data_).toBuilder();
                                        }
                                        this.data_ = ((AndroidCustomData)input.readMessage(AndroidCustomData.parser(), extensionRegistry));
                                        if (subBuilder1 != null) {
                                            subBuilder1.mergeFrom(this.data_);
                                            this.data_ = ((AndroidCustomData)subBuilder1.buildPartial());
                                        }
                                        this.bitField0_ |= 2;
                                        break;
                                    // Field 3 (tag 26): merges into any earlier config.
                                    case 26:
                                        AndroidConfig.Builder subBuilder2 = null;
                                        if ((this.bitField0_ & 0x4) == 4) {
                                            subBuilder2 = ((AndroidConfig)this.config_).toBuilder();
                                        }
                                        this.config_ = ((AndroidConfig)input.readMessage(AndroidConfig.parser(), extensionRegistry));
                                        if (subBuilder2 != null) {
                                            subBuilder2.mergeFrom(this.config_);
                                            this.config_ = ((AndroidConfig)subBuilder2.buildPartial());
                                        }
                                        this.bitField0_ |= 4;
                                        break;
                                    // String field: a later occurrence replaces an earlier one,
                                    // unlike message fields, which merge. The bit is set only
                                    // after readString returns, so a truncated string leaves the
                                    // language absent.
                                    case 34:
                                        String s = input.readString();
                                        this.bitField0_ |= 8;
                                        this.language_ = s;
                                        break;
                                    // Other tags go to unknownFields; an end-group tag stops the
                                    // loop.
                                    default:
                                        if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            }
                            catch (InvalidProtocolBufferException e)
                            {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            }
                            catch (IOException e)
                            {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }

                        }
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze: this message has no list fields.
                    case 3:
                        return null;
                    case 4:
                        return new LegacySchema();
                    case 5:
                        return new Builder();
                    case 6:
                        return DEFAULT_INSTANCE;
                    // Lazily creates the variant parser under the class lock, once.
                    case 7:
                        if (PARSER == null) {
                            synchronized (LegacySchema.class)
                            {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Shared empty variant returned by getters of unset elements; frozen right after
             * creation.
             */
            public static final LegacySchema DEFAULT_INSTANCE = new LegacySchema();

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            /**
             * -1 unknown, 0 incomplete, 1 complete.
             */
            public byte memoizedIsInitialized = -1;
            public static volatile Parser<LegacySchema> PARSER;

            public static LegacySchema getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Reaches PARSER through getParserForType.
             */
            public static Parser<LegacySchema> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
            /**
             * Bit 0x1.
             */
            @Override
            public boolean hasNotification() {
                return (this.bitField0_ & 0x1) == 1;
            }
            /**
             * Bit 0x2.
             */
            @Override
            public boolean hasData() {
                return (this.bitField0_ & 0x2) == 2;
            }
            /**
             * Bit 0x4.
             */
            @Override
            public boolean hasConfig() {
                return (this.bitField0_ & 0x4) == 4;
            }

            /**
             * Writes fields 1 to 4 in order, each only when its bit is set, then unknown fields;
             * language goes out as a length-delimited UTF-8 string.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 0x1) == 1) {
                    output.writeMessage(1, this.getNotification());
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    output.writeMessage(2, this.getData());
                }
                if ((this.bitField0_ & 0x4) == 4) {
                    output.writeMessage(3, this.getConfig());
                }
                if ((this.bitField0_ & 0x8) == 8) {
                    output.writeString(4, this.getLanguage());
                }
                this.unknownFields.writeTo(output);
            }
            /**
             * Example: language "en" alone costs computeStringSize(4, "en") = 1 tag byte + 1
             * length byte + 2 = 4 bytes.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, getNotification());
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    size += CodedOutputStream.computeMessageSize(2, getData());
                }
                if ((this.bitField0_ & 0x4) == 4) {
                    size += CodedOutputStream.computeMessageSize(3, getConfig());
                }
                if ((this.bitField0_ & 0x8) == 8) {
                    size += CodedOutputStream.computeStringSize(4, getLanguage());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Read-only view shared by LegacySchema and its Builder, so code that only reads can
         * accept either.
         */
        public interface LegacySchemaOrBuilder
                extends MessageLiteOrBuilder {
            AndroidConfig getConfig();

            AndroidCustomData getData();

            @Override
            MessageLite getDefaultInstanceForType();

            String getLanguage();

            ByteString getLanguageBytes();

            AndroidNotification getNotification();

            boolean hasConfig();

            boolean hasData();

            boolean hasLanguage();

            boolean hasNotification();

            boolean isInitialized();
        }

    }

    /**
     * Read side shared by the payload and its Builder; the list is exposed as a whole, by index or
     * by count.
     */
    public interface RecommendAndroidPushSchemaV1OrBuilder
            extends MessageLiteOrBuilder {
        AndroidConfig getConfig();

        AndroidCustomData getData();

        @Override
        MessageLite getDefaultInstanceForType();

        RecommendAndroidPushSchemaV1.LegacySchema getLocaleDiff(int index);

        int getLocaleDiffCount();

        List<RecommendAndroidPushSchemaV1.LegacySchema> getLocaleDiffList();

        AndroidNotification getNotification();

        boolean hasConfig();

        boolean hasData();

        boolean hasNotification();

        boolean isInitialized();
    }

    /**
     * <pre>
     *  用于定义 android 端的 push体
     * </pre>
     */
    public static final class AndroidCustomData
            extends GeneratedMessageLite<AndroidCustomData, AndroidCustomData.Builder> implements AndroidCustomDataOrBuilder{
        /**
         * Custom data block: batch id string (field 1, bit 0x1), sub-messages content, action and
         * show (fields 2 to 4, bits 0x2 to 0x8) and an extension string (field 5, bit 0x10). Only
         * the batch id is required, plus a complete action when one is present. The constructor
         * does nothing because there are no list fields.
         */
        public AndroidCustomData() {}
        /**
         * Example: batch id plus extension gives 0x1 | 0x10 = 17.
         */
        public int bitField0_;
        /**
         * Field 1, tag (1 << 3) | 2 = 10.
         */
        public static final int BATCH_ID_FIELD_NUMBER = 1;
        /**
         * Starts as the empty string; presence comes from bit 0x1 only.
         */
        public String batchId_ = "";

        /**
         * <pre>
         * 批id
         * </pre>
         */
        @Override
        public boolean hasBatchId() {
            // Required by the initialization check; once set, even an empty string counts as
            // present.
            return (this.bitField0_ & 0x1) == 1;
        }
        @Override
        public String getBatchId() {
            return this.batchId_;
        }
        @Override
        public ByteString getBatchIdBytes() {
            // Fresh UTF-8 encoding of the stored text on each call.
            return ByteString.copyFromUtf8(this.batchId_);
        }

        /**
         * Null-checked; sets bit 0x1, then the text.
         */
        private void setBatchId(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 1;
            this.batchId_ = value;
        }

        /**
         * Clearing makes this block fail the initialization check until a batch id is set again.
         */
        @SuppressWarnings("unused")
        private void clearBatchId() {
            this.bitField0_ &= 0xFFFFFFFE;
            this.batchId_ = getDefaultInstance().getBatchId();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setBatchIdBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 1;
            this.batchId_ = value.toStringUtf8();
        }

        /**
         * Field 2, tag 18.
         */
        public static final int CONTENT_FIELD_NUMBER = 2;
        /**
         * Null until set; Content has no required fields, so the initialization check skips it.
         */
        public AndroidCustomData.Content content_;

        @Override
        public boolean hasContent() {
            // Bit 0x2.
            return (this.bitField0_ & 0x2) == 2;
        }

        /**
         * Falls back to the default Content when unset.
         */
        @Override
        public AndroidCustomData.Content getContent() {
            return this.content_ == null ? AndroidCustomData.Content.getDefaultInstance() : (AndroidCustomData.Content)this.content_;
        }

        /**
         * Null-checked; marks bit 0x2.
         */
        private void setContent(
                AndroidCustomData.Content value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.content_ = value;
            this.bitField0_ |= 2;
        }

        /**
         * Content has no required fields, so this build() cannot fail on missing data.
         */
        private void setContent(
                AndroidCustomData.Content.Builder builderForValue)
        {
            this.content_ = (AndroidCustomData.Content)builderForValue.build();
            this.bitField0_ |= 2;
        }

        /**
         * Merges into held non-default content, otherwise adopts the argument.
         */
        private void mergeContent(
                AndroidCustomData.Content value)
        {
            if ((this.content_ != null) && (this.content_ !=  AndroidCustomData.Content.getDefaultInstance())) {
                this.content_ = ((AndroidCustomData.Content.Builder) AndroidCustomData.Content.newBuilder(this.content_).mergeFrom(value)).buildPartial();
            } else {
                this.content_ = value;
            }
            this.bitField0_ |= 2;
        }

        /**
         * 0xFFFFFFFD clears bit 0x2 only.
         */
        private void clearContent()
        {
            this.content_ = null;
            this.bitField0_ &= 0xFFFFFFFD;
        }

        /**
         * Field 3, tag 26.
         */
        public static final int ACTION_FIELD_NUMBER = 3;
        /**
         * Null until set; when present it must carry an action type for this block to count as
         * initialized.
         */
        public AndroidCustomData.Action action_;

        /**
         * <pre>
         * 跳转配置
         * </pre>
         */
        @Override
        public boolean hasAction() {
            // Bit 0x4; when clear, the action check in case 0 is skipped.
            return (this.bitField0_ & 0x4) == 4;
        }
        /**
         * The default action has no type set and reads as CUSTOM_TAB because actionType_ starts at
         * 0, so hasAction is the only way to tell it from a real CUSTOM_TAB action.
         */
        @Override
        public AndroidCustomData.Action getAction() {
            return this.action_ == null ? AndroidCustomData.Action.getDefaultInstance() : (AndroidCustomData.Action)this.action_;
        }

        /**
         * Stores value as given; a partially built action without a type is accepted here but
         * later makes this block fail initialization.
         */
        private void setAction(
                AndroidCustomData.Action value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.action_ = value;
            this.bitField0_ |= 4;
        }

        /**
         * The nested build() throws if the action type was never set.
         */
        private void setAction(
                AndroidCustomData.Action.Builder builderForValue) {
            this.action_ = (AndroidCustomData.Action)builderForValue.build();
            this.bitField0_ |= 4;
        }

        /**
         * Merges into a held non-default action, so a URL already set survives when value sets
         * only the type.
         */
        private void mergeAction(
                AndroidCustomData.Action value) {
            if ((this.action_ != null) && (this.action_ !=  AndroidCustomData.Action.getDefaultInstance())) {
                this.action_ = ((AndroidCustomData.Action.Builder) AndroidCustomData.Action.newBuilder(this.action_).mergeFrom(value)).buildPartial();
            } else {
                this.action_ = value;
            }
            this.bitField0_ |= 4;
        }

        /**
         * 0xFFFFFFFB clears bit 0x4 only.
         */
        private void clearAction() {
            this.action_ = null;
            this.bitField0_ &= 0xFFFFFFFB;
        }

        /**
         * Field 4, tag 34.
         */
        public static final int SHOW_FIELD_NUMBER = 4;
        /**
         * Null until set; ShowConfig has no required fields.
         */
        public AndroidCustomData.ShowConfig show_;

        @Override
        public boolean hasShow() {
            // Bit 0x8.
            return (this.bitField0_ & 0x8) == 8;
        }
        /**
         * The default ShowConfig reads both flags as false.
         */
        @Override
        public AndroidCustomData.ShowConfig getShow()
        {
            return this.show_ == null ? AndroidCustomData.ShowConfig.getDefaultInstance() : (AndroidCustomData.ShowConfig)this.show_;
        }

        /**
         * Null-checked; marks bit 0x8.
         */
        private void setShow(
                AndroidCustomData.ShowConfig value)
        {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.show_ = value;
            this.bitField0_ |= 8;
        }

        /**
         * ShowConfig has no required fields, so this build() cannot fail on missing data.
         */
        private void setShow(AndroidCustomData.ShowConfig.Builder builderForValue)
        {
            this.show_ = (AndroidCustomData.ShowConfig)builderForValue.build();
            this.bitField0_ |= 8;
        }

        /**
         * Merges into a held non-default ShowConfig; flags set in value overwrite held ones.
         */
        private void mergeShow(
                AndroidCustomData.ShowConfig value)
        {
            if ((this.show_ != null) && (this.show_ !=  AndroidCustomData.ShowConfig.getDefaultInstance())) {
                this.show_ = ((AndroidCustomData.ShowConfig.Builder) AndroidCustomData.ShowConfig.newBuilder(this.show_).mergeFrom(value)).buildPartial();
            } else {
                this.show_ = value;
            }
            this.bitField0_ |= 8;
        }

        /**
         * 0xFFFFFFF7 clears bit 0x8 only.
         */
        private void clearShow() {
            this.show_ = null;
            this.bitField0_ &= 0xFFFFFFF7;
        }

        /**
         * Field 5, tag (5 << 3) | 2 = 42.
         */
        public static final int EXTENSION_FIELD_NUMBER = 5;
        /**
         * Starts as the empty string; presence comes from bit 0x10.
         */
        public String extension_ = "";

        @Override
        public boolean hasExtension() {
            // Bit 0x10, compared against 16 because the mask keeps only that bit.
            return (this.bitField0_ & 0x10) == 16;
        }
        @Override
        public String getExtension() {
            return this.extension_;
        }
        @Override
        public ByteString getExtensionBytes() {
            // Fresh UTF-8 encoding on each call.
            return ByteString.copyFromUtf8(this.extension_);
        }

        /**
         * Null-checked; sets bit 0x10, then the text.
         */
        private void setExtension(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 16;
            this.extension_ = value;
        }

        /**
         * 0xFFFFFFEF clears bit 0x10 only and resets the text from the default instance.
         */
        private void clearExtension() {
            this.bitField0_ &= 0xFFFFFFEF;
            this.extension_ = getDefaultInstance().getExtension();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setExtensionBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 16;
            this.extension_ = value.toStringUtf8();
        }

        /**
         * Parsing rejects bytes without a batch id, because these helpers check initialization.
         */
        public static AndroidCustomData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidCustomData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidCustomData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidCustomData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidCustomData parseFrom(InputStream input)
                throws IOException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidCustomData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static AndroidCustomData parseDelimitedFrom(InputStream input)
                throws IOException {
            return (AndroidCustomData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidCustomData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidCustomData) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidCustomData parseFrom(
                CodedInputStream input)
                throws IOException {
            return  (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidCustomData parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (AndroidCustomData) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the default block, with every field unset.
         */
        public static Builder newBuilder() {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
        }
        /**
         * Merges prototype's set fields into a fresh builder.
         */
        public static Builder newBuilder(AndroidCustomData prototype) {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for the custom data block; every write runs copyOnWrite first, so blocks already
         * built keep their state.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AndroidCustomData, Builder> implements AndroidCustomDataOrBuilder{

            @Override
            public boolean hasBatchId() {
                return ((AndroidCustomData) this.instance).hasBatchId();
            }
            @Override
            public String getBatchId() {
                return ((AndroidCustomData) this.instance).getBatchId();
            }
            @Override
            public ByteString getBatchIdBytes() {
                return ((AndroidCustomData) this.instance).getBatchIdBytes();
            }
            /**
             * Sets the required batch id; null throws.
             */
            public Builder setBatchId(
                    String value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setBatchId(value);
                return this;
            }

            /**
             * After this, build() throws until a batch id is set again.
             */
            public Builder clearBatchId() {
                copyOnWrite();
                ((AndroidCustomData) this.instance).clearBatchId();
                return this;
            }

            public Builder setBatchIdBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setBatchIdBytes(value);
                return this;
            }

            @Override
            public boolean hasContent() {
                return ((AndroidCustomData) this.instance).hasContent();
            }
            public AndroidCustomData.Content getContent() {
                return ((AndroidCustomData) this.instance).getContent();
            }
            /**
             * Replaces the held content outright.
             */
            public Builder setContent(AndroidCustomData.Content value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setContent(value);
                return this;
            }

            public Builder setContent(AndroidCustomData.Content.Builder builderForValue) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setContent((AndroidCustomData.Content.Builder) builderForValue);
                return this;
            }

            /**
             * Keeps held content fields that value leaves unset.
             */
            public Builder mergeContent(AndroidCustomData.Content value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).mergeContent(value);
                return this;
            }

            public Builder clearContent() {
                copyOnWrite();
                ((AndroidCustomData) this.instance).clearContent();
                return this;
            }

            @Override
            public boolean hasAction() {
                return ((AndroidCustomData) this.instance).hasAction();
            }
            @Override
            public AndroidCustomData.Action getAction() {
                return ((AndroidCustomData) this.instance).getAction();
            }
            /**
             * Replaces the held action outright; a partial action here makes build() fail later.
             */
            public Builder setAction(AndroidCustomData.Action value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setAction(value);
                return this;
            }

            public Builder setAction(AndroidCustomData.Action.Builder builderForValue) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setAction((AndroidCustomData.Action.Builder) builderForValue);
                return this;
            }

            /**
             * Merges value into the held action.
             */
            public Builder mergeAction(AndroidCustomData.Action value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).mergeAction(value);
                return this;
            }

            public Builder clearAction() {
                copyOnWrite();
                ((AndroidCustomData) this.instance).clearAction();
                return this;
            }

            @Override
            public boolean hasShow() {
                return ((AndroidCustomData) this.instance).hasShow();
            }
            @Override
            public AndroidCustomData.ShowConfig getShow() {
                return ((AndroidCustomData) this.instance).getShow();
            }
            /**
             * Replaces the held ShowConfig outright.
             */
            public Builder setShow(AndroidCustomData.ShowConfig value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setShow(value);
                return this;
            }

            public Builder setShow(AndroidCustomData.ShowConfig.Builder builderForValue) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setShow((AndroidCustomData.ShowConfig.Builder) builderForValue);
                return this;
            }

            /**
             * Merges value into the held ShowConfig.
             */
            public Builder mergeShow(AndroidCustomData.ShowConfig value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).mergeShow(value);
                return this;
            }

            public Builder clearShow() {
                copyOnWrite();
                ((AndroidCustomData) this.instance).clearShow();
                return this;
            }

            @Override
            public boolean hasExtension() {
                return ((AndroidCustomData) this.instance).hasExtension();
            }
            @Override
            public String getExtension() {
                return ((AndroidCustomData) this.instance).getExtension();
            }
            @Override
            public ByteString getExtensionBytes() {
                return ((AndroidCustomData) this.instance).getExtensionBytes();
            }
            /**
             * Sets the optional extension string; null throws.
             */
            public Builder setExtension(
                    String value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setExtension(value);
                return this;
            }

            public Builder clearExtension() {
                copyOnWrite();
                ((AndroidCustomData) this.instance).clearExtension();
                return this;
            }

            public Builder setExtensionBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidCustomData) this.instance).setExtensionBytes(value);
                return this;
            }

            /**
             * Hands the default block to the base builder as its prototype.
             */
            private Builder()
            {
                super(DEFAULT_INSTANCE);
            }
        }
        /**
         * Dispatch by ordinal, laid out like the other messages: 0 required-field check, 1
         * visitor, 2 parse, 3 freeze (nothing here), 4 and 5 new instance or builder, 6 default, 7
         * parser.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method.ordinal())
            {
                case 0:
                {
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    // Batch id is the one unconditional requirement.
                    boolean shouldMemoize = (Boolean) arg0;
                    if (!hasBatchId())
                    {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // An action is optional, but one without an action type fails; content and
                    // show are not checked because their own checks always pass.
                    if ((hasAction()) && (!getAction().isInitialized())) {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // All checks passed; cache the positive answer if asked.
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Under merging, strings set in other replace this one's, sub-messages merge field
                // by field and has-bits are ORed.
                case 1:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    AndroidCustomData other = (AndroidCustomData)arg1;

                    this.batchId_ = visitor.visitString(hasBatchId(), this.batchId_, other.hasBatchId(), other.batchId_);
                    this.content_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.content_, other.content_);
                    this.action_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.action_, other.action_);
                    this.show_ = ((GeneratedMessageLite.Visitor)visitor).visitMessage(this.show_, other.show_);
                    this.extension_ = visitor.visitString(hasExtension(), this.extension_, other.hasExtension(), other.extension_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tag loop; parsed fields land in this instance.
                case 2:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;
                    while (!done) {
                        try
                        {
                            int tag = input.readTag();
                            switch (tag)
                            {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 (tag 10): a later batch id replaces an earlier one.
                                case 10:
                                    String s = input.readString();
                                    this.bitField0_ |= 1;
                                    this.batchId_ = s;
                                    break;
                                // Field 2 (tag 18): merges into content already parsed.
                                case 18:
                                    AndroidCustomData.Content.Builder subBuilder = null;
                                    if ((this.bitField0_ & 0x2) == 2) {
                                        subBuilder = ((AndroidCustomData.Content)this.content_).toBuilder();
                                    }
                                    this.content_ = ((AndroidCustomData.Content)input.readMessage(AndroidCustomData.Content.parser(), extensionRegistry));
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.content_);
                                        this.content_ = ((AndroidCustomData.Content)subBuilder.buildPartial());
                                    }
                                    this.bitField0_ |= 2;
                                    break;
                                // Field 3 (tag 26): merges into an action already parsed.
                                case 26:
                                    AndroidCustomData.Action.Builder subBuilder1 = null;
                                    if ((this.bitField0_ & 0x4) == 4) {
                                        subBuilder1 = ((AndroidCustomData.Action)this.action_).toBuilder();
                                    }
                                    this.action_ = ((AndroidCustomData.Action)input.readMessage(AndroidCustomData.Action.parser(), extensionRegistry));
                                    if (subBuilder1 != null) {
                                        subBuilder1.mergeFrom(this.action_);
                                        this.action_ = ((AndroidCustomData.Action)subBuilder1.buildPartial());
                                    }
                                    this.bitField0_ |= 4;
                                    break;
                                // Field 4 (tag 34): merges into a ShowConfig already parsed.
                                case 34:
                                    AndroidCustomData.ShowConfig.Builder subBuilder2 = null;
                                    if ((this.bitField0_ & 0x8) == 8) {
                                        subBuilder2 = ((AndroidCustomData.ShowConfig)this.show_).toBuilder();
                                    }
                                    this.show_ = ((AndroidCustomData.ShowConfig)input.readMessage(AndroidCustomData.ShowConfig.parser(), extensionRegistry));
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(this.show_);
                                        this.show_ = ((AndroidCustomData.ShowConfig)subBuilder2.buildPartial());
                                    }
                                    this.bitField0_ |= 8;
                                    break;
                                // Field 5: (5 << 3) | 2 = 42; a later occurrence replaces an
                                // earlier one.
                                case 42:
                                    String s2 = input.readString();
                                    this.bitField0_ |= 16;
                                    this.extension_ = s2;
                                    break;
                                // Other tags go to unknownFields; an end-group tag stops the loop.
                                default:
                                    if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }

                    }
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: no list fields.
                case 3:
                    return null;
                case 4:
                    return new AndroidCustomData();
                case 5:
                    return new AndroidCustomData.Builder();
                case 6:
                    return DEFAULT_INSTANCE;
                // Lazily creates the parser once under the class lock.
                case 7:
                    if (PARSER == null) {
                        synchronized (AndroidCustomData.class)
                        {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty block returned by getData when unset; frozen right after creation.
         */
        public static final AndroidCustomData DEFAULT_INSTANCE = new AndroidCustomData();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * -1 unknown, 0 incomplete, 1 complete.
         */
        public byte memoizedIsInitialized = -1;
        public static volatile Parser<AndroidCustomData> PARSER;

        public static AndroidCustomData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AndroidCustomData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Writes fields 1 to 5 in order, each only when its bit is set, then unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeString(1, this.getBatchId());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.getContent());
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.getAction());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeMessage(4, this.getShow());
            }
            if ((this.bitField0_ & 0x10) == 16) {

                output.writeString(5, this.getExtension());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Memoized sum of the same records writeTo emits. Example: batch id "b1" alone costs 1 tag
         * byte + 1 length byte + 2 = 4.
         */
        @Override
        public int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeStringSize(1, getBatchId());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeMessageSize(2, getContent());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeMessageSize(3, getAction());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeMessageSize(4, getShow());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeStringSize(5, getExtension());
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
        /**
         * <pre>
         * 定义展示数据
         * </pre>
         */
        public static final class Content
                extends GeneratedMessageLite<AndroidCustomData.Content, AndroidCustomData.Content.Builder> implements ContentOrBuilder{
            /**
             * Display data holding one optional string (field 1, bit 0x1); with nothing required,
             * case 0 of its dynamicMethod always reports initialized, so there is no memo field.
             */
            public Content() {}
            /**
             * Only bit 0x1 is used.
             */
            public int bitField0_;
            /**
             * Field 1, tag 10.
             */
            public static final int LARGE_IMAGE_FIELD_NUMBER = 1;
            /**
             * Starts as the empty string; presence comes from bit 0x1.
             */
            public String largeImage_ = "";

            @Override
            public boolean hasLargeImage() {
                // Bit 0x1.
                return (this.bitField0_ & 0x1) == 1;
            }
            @Override
            public String getLargeImage() {
                return this.largeImage_;
            }
            @Override
            public ByteString getLargeImageBytes() {
                // Fresh UTF-8 encoding on each call.
                return ByteString.copyFromUtf8(this.largeImage_);
            }

            /**
             * Null-checked; sets bit 0x1, then the text.
             */
            private void setLargeImage(
                    String value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 1;
                this.largeImage_ = value;
            }

            /**
             * 0xFFFFFFFE clears bit 0x1 and resets the text from the default instance.
             */
            private void clearLargeImage() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.largeImage_ = getDefaultInstance().getLargeImage();
            }

            /**
             * Stores the UTF-8 decoding of value.
             */
            private void setLargeImageBytes(
                    ByteString value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 1;
                this.largeImage_ = value.toStringUtf8();
            }

            /**
             * With no required fields, any well-formed bytes parse, including an empty input,
             * which gives content with nothing set.
             */
            public static Content parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static Content parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Content parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static Content parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Content parseFrom(InputStream input)
                    throws IOException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static Content parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            /**
             * Length-prefixed read; returns null at end of stream.
             */
            public static Content parseDelimitedFrom(InputStream input)
                    throws IOException {
                return (Content) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static Content parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (Content) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Content parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return  (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static Content parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (Content) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Builder seeded from the default content.
             */
            public static Builder newBuilder() {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
            }
            public static Builder newBuilder(Content prototype) {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
            }

            /**
             * Builder for Content; writes run copyOnWrite first.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<AndroidCustomData.Content, Builder> implements ContentOrBuilder {
                @Override
                public boolean hasLargeImage() {
                    return ((AndroidCustomData.Content) this.instance).hasLargeImage();
                }
                @Override
                public String getLargeImage() {
                    return ((AndroidCustomData.Content) this.instance).getLargeImage();
                }
                @Override
                public ByteString getLargeImageBytes() {
                    return ((AndroidCustomData.Content) this.instance).getLargeImageBytes();
                }
                /**
                 * Null throws from the instance setter.
                 */
                public Builder setLargeImage(
                        String value) {
                    copyOnWrite();
                    ((AndroidCustomData.Content) this.instance).setLargeImage(value);
                    return this;
                }

                /**
                 * Clears the string and its bit.
                 */
                public Builder clearLargeImage() {
                    copyOnWrite();
                    ((AndroidCustomData.Content) this.instance).clearLargeImage();
                    return this;
                }

                /**
                 * Stores the UTF-8 decoding of value.
                 */
                public Builder setLargeImageBytes(
                        ByteString value) {
                    copyOnWrite();
                    ((AndroidCustomData.Content) this.instance).setLargeImageBytes(value);
                    return this;
                }

                /**
                 * Hands the default content to the base builder as its prototype.
                 */
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }
            /**
             * Dispatch by ordinal; case 0 needs no memo because nothing is required.
             */
            @Override
            public final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method.ordinal())
                {
                    // Always reports initialized.
                    case 0:
                        return DEFAULT_INSTANCE;
                    // Under merging, other's string replaces this one only if other has it set.
                    case 1:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                        Content other = (Content)arg1;

                        this.largeImage_ = visitor.visitString(hasLargeImage(), this.largeImage_, other.hasLargeImage(), other.largeImage_);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0_ |= other.bitField0_;
                        }
                        return this;
                    // Tag loop with a single known field.
                    case 2:
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                        boolean done = false;
                        while (!done) {
                            try
                            {
                                int tag = input.readTag();
                                switch (tag)
                                {
                                    case 0:
                                        done = true;
                                        break;
                                    // Field 1 (tag 10): a later occurrence replaces an earlier
                                    // one.
                                    case 10:
                                        String s = input.readString();
                                        this.bitField0_ |= 1;
                                        this.largeImage_ = s;
                                        break;
                                    // Other tags go to unknownFields; an end-group tag stops the
                                    // loop.
                                    default:
                                        if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            }
                            catch (InvalidProtocolBufferException e)
                            {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            }
                            catch (IOException e)
                            {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }

                        }
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze.
                    case 3:
                        return null;
                    case 4:
                        return new Content();
                    case 5:
                        return new Builder();
                    case 6:
                        return DEFAULT_INSTANCE;
                    // Lazily creates the parser once under the class lock.
                    case 7:
                        if (PARSER == null) {
                            synchronized (Content.class)
                            {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Shared empty content; frozen right after creation.
             */
            public static final Content DEFAULT_INSTANCE = new Content();

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static Content getDefaultInstance()
            {
                return DEFAULT_INSTANCE;
            }

            public static volatile Parser<Content> PARSER;

            public static Parser<Content> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            /**
             * Writes field 1 only when set, then unknown fields.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 1) == 1) {
                    output.writeString(1, this.getLargeImage());
                }
                this.unknownFields.writeTo(output);
            }
            /**
             * Example: a 300-character ASCII string costs 1 tag byte + 2 length bytes (300 needs
             * two 7-bit groups) + 300 = 303.
             */
            @Override
            public int getSerializedSize()
            {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) {
                    size += CodedOutputStream.computeStringSize(1, getLargeImage());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Read-only view shared by Content and its Builder.
         */
        public interface ContentOrBuilder
                extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            String getLargeImage();

            ByteString getLargeImageBytes();

            boolean hasLargeImage();

            boolean isInitialized();
        }

        /**
         * Click action: an enum type (field 1, bit 0x1, required) and a target string (field 2,
         * bit 0x2). The enum is stored as its raw number, so getters translate through forNumber.
         */
        public static final class Action
                extends GeneratedMessageLite<Action, Action.Builder> implements ActionOrBuilder{
            /**
             * Bits: 0x1 action type, 0x2 URL.
             */
            public int bitField0_;
            /**
             * Field 1 as a varint: tag (1 << 3) | 0 = 8.
             */
            public static final int ACTION_TYPE_FIELD_NUMBER = 1;
            /**
             * Raw enum number, 0 until set; 0 is also CUSTOM_TAB's number, so hasActionType is
             * needed to tell unset from CUSTOM_TAB.
             */
            public int actionType_;

            @Override
            public boolean hasActionType() {
                // Required by the initialization check.
                return (this.bitField0_ & 0x1) == 1;
            }

            /**
             * forNumber returns null for a number outside 0 to 6, and the getter then falls back
             * to CUSTOM_TAB, so it never returns null. Example: if actionType_ held 9, this would
             * read CUSTOM_TAB.
             */
            @Override
            public ActionType getActionType() {
                ActionType result = ActionType.forNumber(this.actionType_);
                return result == null ? ActionType.CUSTOM_TAB : result;
            }

            /**
             * Stores value.getNumber(), so BROWSER is kept as 5.
             */
            private void setActionType(
                    ActionType value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 1;
                this.actionType_ = value.getNumber();
            }

            /**
             * Resets the raw number to 0 and clears the bit; getActionType then reads CUSTOM_TAB
             * while hasActionType is false.
             */
            private void clearActionType() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.actionType_ = 0;
            }

            /**
             * Field 2, tag 18.
             */
            public static final int ACTION_URL_FIELD_NUMBER = 2;
            /**
             * Starts as the empty string; presence comes from bit 0x2.
             */
            public String actionUrl_ = "";

            @Override
            public boolean hasActionUrl() {
                // Bit 0x2; optional.
                return (this.bitField0_ & 0x2) == 2;
            }

            @Override
            public String getActionUrl() {
                return this.actionUrl_;
            }

            @Override
            public ByteString getActionUrlBytes() {
                // Fresh UTF-8 encoding on each call.
                return ByteString.copyFromUtf8(this.actionUrl_);
            }

            /**
             * Null-checked; sets bit 0x2, then the text.
             */
            private void setActionUrl(
                    String value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 2;
                this.actionUrl_ = value;
            }

            /**
             * 0xFFFFFFFD clears bit 0x2 and resets the text from the default instance.
             */
            private void clearActionUrl() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.actionUrl_ = getDefaultInstance().getActionUrl();
            }

            /**
             * Stores the UTF-8 decoding of value.
             */
            private void setActionUrlBytes(
                    ByteString value) {
                if (value == null) {
                    throw  new  NullPointerException ();
                }
                this.bitField0_ |= 2;
                this.actionUrl_ = value.toStringUtf8();
            }

            /**
             * Bytes without a usable field 1 fail the initialization check these helpers perform,
             * including bytes whose only field 1 carries a number the enum does not know.
             */
            public static Action parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static Action parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Action parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static Action parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static Action parseFrom(InputStream input)
                    throws IOException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static Action parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            /**
             * Length-prefixed read; returns null at end of stream.
             */
            public static Action parseDelimitedFrom(InputStream input)
                    throws IOException {
                return (Action) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static Action parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (Action) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static Action parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return  (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static Action parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (Action) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Builder seeded from the default action, type unset.
             */
            public static Builder newBuilder() {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
            }
            public static Builder newBuilder(Action prototype) {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
            }

            /**
             * Builder for Action; writes run copyOnWrite first.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<Action, Action.Builder> implements ActionOrBuilder {

                @Override
                public boolean hasActionType() {
                    return ((Action) this.instance).hasActionType();
                }
                @Override
                public Action.ActionType getActionType() {
                    return ((Action) this.instance).getActionType();
                }
                /**
                 * Sets the required type; null throws.
                 */
                public Builder setActionType(Action.ActionType value) {
                    copyOnWrite();
                    ((Action) this.instance).setActionType(value);
                    return this;
                }
                /**
                 * After this, build() throws until a type is set again.
                 */
                public Builder clearActionType() {
                    copyOnWrite();
                    ((Action) this.instance).clearActionType();
                    return this;
                }
                @Override
                public boolean hasActionUrl() {
                    return ((Action) this.instance).hasActionUrl();
                }
                @Override
                public String getActionUrl() {
                    return ((Action) this.instance).getActionUrl();
                }
                @Override
                public ByteString getActionUrlBytes() {
                    return ((Action) this.instance).getActionUrlBytes();
                }
                /**
                 * Sets the optional URL; null throws.
                 */
                public Builder setActionUrl(
                        String value) {
                    copyOnWrite();
                    ((Action) this.instance).setActionUrl(value);
                    return this;
                }

                public Builder clearActionUrl() {
                    copyOnWrite();
                    ((Action) this.instance).clearActionUrl();
                    return this;
                }

                public Builder setActionUrlBytes(
                        ByteString value) {
                    copyOnWrite();
                    ((Action) this.instance).setActionUrlBytes(value);
                    return this;
                }

                /**
                 * Hands the default action to the base builder as its prototype.
                 */
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }
            }
            /**
             * Dispatch by ordinal, laid out like the other messages.
             */
            @Override
            public final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method.ordinal())
                {
                    case 0:
                    {
                        // -1 unknown, 0 incomplete, 1 complete; a cached answer returns at once.
                        byte isInitialized = this.memoizedIsInitialized;
                        if (isInitialized == 1) {
                            return DEFAULT_INSTANCE;
                        }
                        if (isInitialized == 0) {
                            return null;
                        }
                        boolean shouldMemoize = (Boolean) arg0;
                        // Action type is the only requirement; the URL is optional.
                        if (!hasActionType())
                        {
                            if (shouldMemoize) {
                                this.memoizedIsInitialized = 0;
                            }
                            return null;
                        }
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 1;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    // Under merging, visitInt with has-flags lets other's type replace this one
                    // only if other has it; the URL follows the same rule.
                    case 1:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                        Action other = (Action)arg1;

                        this.actionType_ = visitor.visitInt(hasActionType(), this.actionType_, other.hasActionType(), other.actionType_);
                        this.actionUrl_ = visitor.visitString(hasActionUrl(), this.actionUrl_, other.hasActionUrl(), other.actionUrl_);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0_ |= other.bitField0_;
                        }
                        return this;
                    // Tag loop for one action.
                    case 2:
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                        boolean done = false;
                        while (!done) {
                            try
                            {
                                int tag = input.readTag();
                                switch (tag)
                                {
                                    case 0:
                                        done = true;
                                        break;
                                    // Field 1 as a varint. A number the enum does not know is not
                                    // stored in actionType_; mergeVarintField keeps it among
                                    // unknown fields so writeTo re-emits it. Example: raw 7 leaves
                                    // hasActionType false, so the action fails initialization
                                    // unless another field 1 record carries a known value.
                                    case 8:
                                        int rawValue = input.readEnum();
                                        Action.ActionType value = Action.ActionType.forNumber(rawValue);
                                        if (value == null) {
                                            super.mergeVarintField(1, rawValue);
                                        }
                                        else
                                        {
                                            this.bitField0_ |= 1;
                                            this.actionType_ = rawValue;
                                        }
                                        break;
                                    // Field 2 (tag 18): a later URL replaces an earlier one.
                                    case 18:
                                        String s = input.readString();
                                        this.bitField0_ |= 2;
                                        this.actionUrl_ = s;
                                        break;
                                    // Other tags go to unknownFields; an end-group tag stops the
                                    // loop.
                                    default:
                                        if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            }
                            catch (InvalidProtocolBufferException e)
                            {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            }
                            catch (IOException e)
                            {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }

                        }
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze.
                    case 3:
                        return null;
                    case 4:
                        return new Action();
                    case 5:
                        return new Action.Builder();
                    case 6:
                        return DEFAULT_INSTANCE;
                    // Lazily creates the parser once under the class lock.
                    case 7:
                        if (PARSER == null) {
                            synchronized (Action.class)
                            {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Shared empty action; frozen right after creation.
             */
            public static final Action DEFAULT_INSTANCE = new Action();

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static Action getDefaultInstance()
            {
                return DEFAULT_INSTANCE;
            }

            public static volatile Parser<Action> PARSER;

            public static Parser<Action> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            /**
             * Writes the raw number with writeEnum as a varint, then the URL, then unknown fields,
             * which include any unrecognized type numbers kept by parsing.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 0x1) == 1) {
                    output.writeEnum(1, this.actionType_);
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    output.writeString(2, this.getActionUrl());
                }
                this.unknownFields.writeTo(output);
            }
            /**
             * Example: type CUSTOM_TAB set and no URL costs computeEnumSize(1, 0) = 1 tag byte + 1
             * value byte = 2.
             */
            @Override
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, this.actionType_);
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    size += CodedOutputStream.computeStringSize(2, getActionUrl());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }

            /**
             * -1 unknown, 0 incomplete, 1 complete.
             */
            public byte memoizedIsInitialized = -1;

            /**
             * Numbers 0 to 6 are contiguous; forNumber has to list every constant, since parsing
             * and getActionType both depend on it.
             */
            public enum ActionType
                    implements Internal.EnumLite
            {
                /**
                 * Each constant carries its wire number; the *_VALUE constants below repeat the
                 * same numbers as compile-time ints.
                 */
                CUSTOM_TAB(0), WEBVIEW(1), DEEPLINK(2), STORE_LINK(3), PKG_NAME(4), BROWSER(5), OTHER(6);
                /**
                 * <pre>
                 * 自定义tab
                 * </pre>
                 */
                public static final int CUSTOM_TAB_VALUE = 0;
                /**
                 * <pre>
                 * 应用内webView
                 * </pre>
                 */
                public static final int WEBVIEW_VALUE = 1;
                /**
                 * <pre>
                 * 深度链接
                 * </pre>
                 */
                public static final int DEEPLINK_VALUE = 2;
                /**
                 * <pre>
                 * 应用市场
                 * </pre>
                 */
                public static final int STORE_LINK_VALUE = 3;
                /**
                 * <pre>
                 * 应用包名跳转
                 * </pre>
                 */
                public static final int PKG_NAME_VALUE = 4;
                /**
                 * <pre>
                 * 浏览器打开
                 * </pre>
                 */
                public static final int BROWSER_VALUE = 5;
                /**
                 * <pre>
                 * 其他
                 * </pre>
                 */
                public static final int OTHER_VALUE = 6;

                /**
                 * Returns the wire number fixed in the constructor, not ordinal(); the two
                 * coincide here, but encoding uses only getNumber.
                 */
                @Override
                public final int getNumber() {
                    return this.value;
                }

                /**
                 * Same result as forNumber, including null for unknown numbers.
                 */
                @Deprecated
                public static ActionType valueOf(
                        int value)
                {
                    return forNumber(value);
                }

                /**
                 * Maps a wire number to a constant and returns null for anything else, negatives
                 * included; callers decide what null means: parsing keeps the number as unknown,
                 * the getter falls back to CUSTOM_TAB.
                 */
                public static ActionType forNumber(int value) {
                    switch (value)
                    {
                        case 0:
                            return CUSTOM_TAB;
                        case 1:
                            return WEBVIEW;
                        case 2:
                            return DEEPLINK;
                        case 3:
                            return STORE_LINK;
                        case 4:
                            return PKG_NAME;
                        case 5:
                            return BROWSER;
                        case 6:
                            return OTHER;
                    }
                    return null;
                }

                /**
                 * Exposes the lookup object below to the protobuf runtime.
                 */
                public static Internal.EnumLiteMap<ActionType> internalGetValueMap() {
                    return internalValueMap;
                }

                /**
                 * Delegates to forNumber, so both lookups always agree.
                 */
                public static final Internal.EnumLiteMap<ActionType> internalValueMap = new Internal.EnumLiteMap<ActionType>()
                {
                    @Override
                    public AndroidCustomData.Action.ActionType findValueByNumber(
                            int number) {
                        return AndroidCustomData.Action.ActionType.forNumber(number);
                    }
                };

                /**
                 * Wire number of this constant.
                 */
                public final int value;

                private ActionType(int value) {
                    this.value = value;
                }
            }

        }

        /**
         * Read-only view shared by Action and its Builder.
         */
        public interface ActionOrBuilder
                extends MessageLiteOrBuilder {
            Action.ActionType getActionType();

            String getActionUrl();

            ByteString getActionUrlBytes();

            @Override
            MessageLite getDefaultInstanceForType();

            boolean hasActionType();

            boolean hasActionUrl();

            boolean isInitialized();
        }

        /**
         * Two optional booleans (fields 1 and 2, bits 0x1 and 0x2); nothing is required, so its
         * initialization check always passes.
         */
        public static final class ShowConfig
                extends GeneratedMessageLite<ShowConfig, ShowConfig.Builder> implements ShowConfigOrBuilder {

            /**
             * Bits: 0x1 first flag, 0x2 second flag.
             */
            public int bitField0_;
            /**
             * Field 1 as a varint: tag 8.
             */
            public static final int NOT_SHOW_ALIVE_FIELD_NUMBER = 1;
            /**
             * false until set; hasNotShowAlive tells an explicit false from unset.
             */
            public boolean notShowAlive_;

            @Override
            public boolean hasNotShowAlive() {
                // Bit 0x1.
                return (this.bitField0_ & 0x1) == 1;
            }

            @Override
            public boolean getNotShowAlive() {
                return this.notShowAlive_;
            }

            /**
             * No null check is needed for a primitive; the bit is set even when value is false, so
             * an explicit false is still written.
             */
            private void setNotShowAlive(
                    boolean value) {
                this.bitField0_ |= 1;
                this.notShowAlive_ = value;
            }

            /**
             * Clears bit 0x1 and resets the flag to false.
             */
            private void clearNotShowAlive() {
                this.bitField0_ &= 0xFFFFFFFE;
                this.notShowAlive_ = false;
            }

            /**
             * Field 2 as a varint: tag (2 << 3) | 0 = 16.
             */
            public static final int ONLY_SHOW_ICON_FIELD_NUMBER = 2;
            /**
             * false until set; presence follows bit 0x2.
             */
            public boolean onlyShowIcon_;

            @Override
            public boolean hasOnlyShowIcon() {
                // Bit 0x2.
                return (this.bitField0_ & 0x2) == 2;
            }
            @Override
            public boolean getOnlyShowIcon() {
                return this.onlyShowIcon_;
            }

            /**
             * Sets bit 0x2 even for false, so the value is written.
             */
            private void setOnlyShowIcon(
                    boolean value) {
                this.bitField0_ |= 2;
                this.onlyShowIcon_ = value;
            }

            /**
             * Clears bit 0x2 and resets the flag to false.
             */
            private void clearOnlyShowIcon() {
                this.bitField0_ &= 0xFFFFFFFD;
                this.onlyShowIcon_ = false;
            }

            /**
             * With nothing required, any well-formed bytes parse.
             */
            public static ShowConfig parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static ShowConfig parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static ShowConfig parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }
            public static ShowConfig parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static ShowConfig parseFrom(InputStream input)
                    throws IOException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static ShowConfig parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            /**
             * Length-prefixed read; returns null at end of stream.
             */
            public static ShowConfig parseDelimitedFrom(InputStream input)
                    throws IOException {
                return (ShowConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static ShowConfig parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return  (ShowConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static ShowConfig parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return  (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }
            public static ShowConfig parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (ShowConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Builder seeded from the default, both flags unset.
             */
            public static Builder newBuilder() {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
            }
            public static Builder newBuilder(ShowConfig prototype) {
                return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
            }

            /**
             * Builder for ShowConfig; writes run copyOnWrite first.
             */
            public static final class Builder extends GeneratedMessageLite.Builder<ShowConfig, Builder> implements ShowConfigOrBuilder {


                @Override
                public boolean hasNotShowAlive() {
                    return ((ShowConfig) this.instance).hasNotShowAlive();
                }

                @Override
                public boolean getNotShowAlive() {
                    return ((ShowConfig) this.instance).getNotShowAlive();
                }

                /**
                 * Marks the flag present whatever the value.
                 */
                public Builder setNotShowAlive(
                        boolean value) {
                    copyOnWrite();
                    ((ShowConfig) this.instance).setNotShowAlive(value);
                    return this;
                }

                /**
                 * Clears the flag and its bit.
                 */
                public Builder clearNotShowAlive() {
                    copyOnWrite();
                    ((ShowConfig) this.instance).clearNotShowAlive();
                    return this;
                }


                @Override
                public boolean hasOnlyShowIcon() {
                    return ((ShowConfig) this.instance).hasOnlyShowIcon();
                }

                @Override
                public boolean getOnlyShowIcon() {
                    return ((ShowConfig) this.instance).getOnlyShowIcon();
                }

                /**
                 * Marks the second flag present whatever the value.
                 */
                public Builder setOnlyShowIcon(
                        boolean value) {
                    copyOnWrite();
                    ((ShowConfig) this.instance).setOnlyShowIcon(value);
                    return this;
                }

                /**
                 * Clears the second flag and its bit.
                 */
                public Builder clearOnlyShowIcon() {
                    copyOnWrite();
                    ((ShowConfig) this.instance).clearOnlyShowIcon();
                    return this;
                }
                /**
                 * Hands the default to the base builder as its prototype.
                 */
                private Builder() {super(DEFAULT_INSTANCE);}
            }
            /**
             * Dispatch by ordinal; case 0 needs no memo because nothing is required.
             */
            @Override
            public final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0,
                    Object arg1) {
                switch (method.ordinal())
                {
                    // Always reports initialized.
                    case 0:
                        return DEFAULT_INSTANCE;
                    // Under merging, visitBoolean with has-flags lets other's flag replace this
                    // one only if other has it set.
                    case 1:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                        ShowConfig other = (ShowConfig)arg1;

                        this.notShowAlive_ = visitor.visitBoolean(hasNotShowAlive(), this.notShowAlive_, other.hasNotShowAlive(), other.notShowAlive_);
                        this.onlyShowIcon_ = visitor.visitBoolean(hasOnlyShowIcon(), this.onlyShowIcon_, other.hasOnlyShowIcon(), other.onlyShowIcon_);
                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0_ |= other.bitField0_;
                        }
                        return this;
                    // Tag loop for two varint fields.
                    case 2:
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                        boolean done = false;
                        while (!done) {
                            try
                            {
                                int tag = input.readTag();
                                switch (tag)
                                {
                                    case 0:
                                        done = true;
                                        break;
                                    // Field 1 as a varint (tag 8); readBool treats any nonzero
                                    // varint as true.
                                    case 8:
                                        this.bitField0_ |= 1;
                                        this.notShowAlive_ = input.readBool();
                                        break;
                                    // Field 2 as a varint: (2 << 3) | 0 = 16.
                                    case 16:
                                        this.bitField0_ |= 2;
                                        this.onlyShowIcon_ = input.readBool();
                                        break;
                                    // Other tags go to unknownFields; an end-group tag stops the
                                    // loop.
                                    default:
                                        if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            }
                            catch (InvalidProtocolBufferException e)
                            {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            }
                            catch (IOException e)
                            {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                            }

                        }
                        return DEFAULT_INSTANCE;
                    // Nothing to freeze.
                    case 3:
                        return null;
                    case 4:
                        return new ShowConfig();
                    case 5:
                        return new ShowConfig.Builder();
                    case 6:
                        return DEFAULT_INSTANCE;
                    // Lazily creates the parser once under the class lock.
                    case 7:
                        if (PARSER == null) {
                            synchronized (ShowConfig.class)
                            {
                                if (PARSER == null) {
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Shared default with both flags unset; frozen right after creation.
             */
            public static final ShowConfig DEFAULT_INSTANCE = new ShowConfig();

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static ShowConfig getDefaultInstance()
            {
                return DEFAULT_INSTANCE;
            }

            public static volatile Parser<ShowConfig> PARSER;

            public static Parser<ShowConfig> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            /**
             * Each set flag costs 2 bytes on the wire: one tag byte and one value byte.
             */
            @Override
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0_ & 0x1) == 1) {
                    output.writeBool(1, this.getNotShowAlive());
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    output.writeBool(2, this.getOnlyShowIcon());
                }
                this.unknownFields.writeTo(output);
            }

            /**
             * Example: both flags set gives 2 + 2 = 4 bytes before unknown fields.
             */
            @Override
            public int getSerializedSize()
            {
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                if ((this.bitField0_ & 0x1) == 1) {
                    size += CodedOutputStream.computeBoolSize(1, getNotShowAlive());
                }
                if ((this.bitField0_ & 0x2) == 2) {
                    size += CodedOutputStream.computeBoolSize(2, getOnlyShowIcon());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Read-only view shared by ShowConfig and its Builder.
         */
        public interface ShowConfigOrBuilder
                extends MessageLiteOrBuilder {
            @Override
            MessageLite getDefaultInstanceForType();

            boolean getNotShowAlive();

            boolean getOnlyShowIcon();

            boolean hasNotShowAlive();

            boolean hasOnlyShowIcon();

            boolean isInitialized();
        }
    }

    /**
     * Read-only view shared by AndroidCustomData and its Builder.
     */
    public interface AndroidCustomDataOrBuilder
            extends MessageLiteOrBuilder
    {
        AndroidCustomData.Action getAction();

        String getBatchId();

        ByteString getBatchIdBytes();

        AndroidCustomData.Content getContent();

        @Override
        MessageLite getDefaultInstanceForType();

        String getExtension();

        ByteString getExtensionBytes();

        AndroidCustomData.ShowConfig getShow();

        boolean hasAction();

        boolean hasBatchId();

        boolean hasContent();

        boolean hasExtension();

        boolean hasShow();

        boolean isInitialized();
    }

    /**
     * <pre>
     *  推送平台相关配置
     * </pre>
     */
    public static final class AndroidConfig extends GeneratedMessageLite<AndroidConfig, AndroidConfig.Builder> implements AndroidConfigOrBuilder{
        /**
         * Platform settings: a priority enum (field 1, bit 0x1) and a collapse key string (field
         * 2, bit 0x2); neither is required, so its initialization check always passes.
         */
        public AndroidConfig() {}
        /**
         * Bits: 0x1 priority, 0x2 collapse key.
         */
        public int bitField0_;
        /**
         * Field 1 as a varint: tag 8.
         */
        public static final int PRIORITY_FIELD_NUMBER = 1;
        /**
         * Raw enum number, 0 (NORMAL) until set; hasPriority tells unset from an explicit NORMAL.
         */
        public int priority_;

        @Override
        public boolean hasPriority()
        {
            // Bit 0x1.
            return (this.bitField0_ & 0x1) == 1;
        }

        /**
         * Unknown raw numbers fall back to NORMAL, so the getter never returns null. Example: if
         * priority_ held 2, this would read NORMAL.
         */
        @Override
        public MessagePriority getPriority() {
            AndroidConfig.MessagePriority result = AndroidConfig.MessagePriority.forNumber(this.priority_);
            return result == null ? MessagePriority.NORMAL : result;
        }

        /**
         * Stores value.getNumber(), so HIGH is kept as 1.
         */
        private void setPriority(
                AndroidConfig.MessagePriority value)
        {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 1;
            this.priority_ = value.getNumber();
        }

        /**
         * Resets the raw number to 0 and clears bit 0x1.
         */
        private void clearPriority()
        {
            this.bitField0_ &= 0xFFFFFFFE;
            this.priority_ = 0;
        }

        /**
         * Field 2, tag 18.
         */
        public static final int COLLAPSE_KEY_FIELD_NUMBER = 2;
        /**
         * Starts as the empty string; presence comes from bit 0x2.
         */
        public String collapseKey_ = "";

        @Override
        public boolean hasCollapseKey() {
            // Bit 0x2.
            return (this.bitField0_ & 0x2) == 2;
        }
        @Override
        public String getCollapseKey() {
            return this.collapseKey_;
        }
        @Override
        public ByteString getCollapseKeyBytes() {
            // Fresh UTF-8 encoding on each call.
            return ByteString.copyFromUtf8(this.collapseKey_);
        }

        /**
         * Null-checked; sets bit 0x2, then the text.
         */
        private void setCollapseKey(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 2;
            this.collapseKey_ = value;
        }

        /**
         * 0xFFFFFFFD clears bit 0x2 and resets the text from the default instance.
         */
        private void clearCollapseKey() {
            this.bitField0_ &= 0xFFFFFFFD;
            this.collapseKey_ = getDefaultInstance().getCollapseKey();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setCollapseKeyBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 2;
            this.collapseKey_ = value.toStringUtf8();
        }

        /**
         * With nothing required, any well-formed bytes parse, including an empty input, which
         * gives a config with nothing set.
         */
        public static AndroidConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidConfig parseFrom(InputStream input)
                throws IOException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static AndroidConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return (AndroidConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidConfig) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidConfig parseFrom(
                CodedInputStream input)
                throws IOException {
            return  (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (AndroidConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the default config.
         */
        public static Builder newBuilder() {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
        }
        public static Builder newBuilder(AndroidConfig prototype) {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for AndroidConfig; writes run copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AndroidConfig, Builder> implements AndroidConfigOrBuilder {

            @Override
            public boolean hasPriority()
            {
                return ((AndroidConfig) this.instance).hasPriority();
            }
            @Override
            public AndroidConfig.MessagePriority getPriority()
            {
                return ((AndroidConfig) this.instance).getPriority();
            }
            /**
             * Null throws from the instance setter.
             */
            public Builder setPriority(
                    AndroidConfig.MessagePriority value)
            {
                copyOnWrite();
                ((AndroidConfig) this.instance).setPriority(value);
                return this;
            }

            /**
             * Clears priority and its bit.
             */
            public Builder clearPriority()
            {
                copyOnWrite();
                ((AndroidConfig) this.instance).clearPriority();
                return this;
            }
            @Override
            public boolean hasCollapseKey() {
                return ((AndroidConfig) this.instance).hasCollapseKey();
            }
            @Override
            public String getCollapseKey() {
                return ((AndroidConfig) this.instance).getCollapseKey();
            }

            @Override
            public ByteString getCollapseKeyBytes() {
                return ((AndroidConfig) this.instance).getCollapseKeyBytes();
            }

            /**
             * Sets the optional collapse key; null throws.
             */
            public Builder setCollapseKey(
                    String value) {
                copyOnWrite();
                ((AndroidConfig) this.instance).setCollapseKey(value);
                return this;
            }

            /**
             * Clears the collapse key and its bit.
             */
            public Builder clearCollapseKey() {
                copyOnWrite();
                ((AndroidConfig) this.instance).clearCollapseKey();
                return this;
            }

            /**
             * Stores the UTF-8 decoding of value.
             */
            public Builder setCollapseKeyBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidConfig) this.instance).setCollapseKeyBytes(value);
                return this;
            }

            /**
             * Hands the default config to the base builder as its prototype.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        /**
         * Dispatch by ordinal; case 0 needs no memo because nothing is required.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method.ordinal())
            {
                // Always reports initialized.
                case 0:
                    return DEFAULT_INSTANCE;
                // Under merging, each field of other replaces this one only if other has it set;
                // has-bits are then ORed.
                case 1:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    AndroidConfig other = (AndroidConfig)arg1;
                    this.priority_ = ((GeneratedMessageLite.Visitor)visitor).visitInt(hasPriority(), this.priority_, other.hasPriority(), other.priority_);

                    this.collapseKey_ = visitor.visitString(hasCollapseKey(), this.collapseKey_, other.hasCollapseKey(), other.collapseKey_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tag loop for one config.
                case 2:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;
                    while (!done) {
                        try
                        {
                            int tag = input.readTag();
                            switch (tag)
                            {
                                case 0:
                                    done = true;
                                    break;
                                // Same unknown-enum handling as Action: a raw number other than 0
                                // or 1 goes to unknown fields and hasPriority stays as it was.
                                case 8:
                                    int rawValue = input.readEnum();
                                    MessagePriority value = MessagePriority.forNumber(rawValue);
                                    if (value == null) {
                                        super.mergeVarintField(1, rawValue);
                                    }
                                    else
                                    {
                                        this.bitField0_ |= 1;
                                        this.priority_ = rawValue;
                                    }
                                    break;
                                // Field 2 (tag 18): a later key replaces an earlier one.
                                case 18:
                                    String s = input.readString();
                                    this.bitField0_ |= 2;
                                    this.collapseKey_ = s;
                                    break;
                                // Other tags go to unknownFields; an end-group tag stops the loop.
                                default:
                                    if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }

                    }
                    return DEFAULT_INSTANCE;
                // Nothing to freeze.
                case 3:
                    return null;
                case 4:
                    return new AndroidConfig();
                case 5:
                    return new Builder();
                case 6:
                    return DEFAULT_INSTANCE;
                // Lazily creates the parser once under the class lock.
                case 7:
                    if (PARSER == null) {
                        synchronized (AndroidConfig.class)
                        {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Shared default config; frozen right after creation.
         */
        public static final AndroidConfig DEFAULT_INSTANCE = new AndroidConfig();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static AndroidConfig getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static volatile Parser<AndroidConfig> PARSER;

        public static Parser<AndroidConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Writes the raw priority as a varint, then the key, then unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeEnum(1, this.priority_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeString(2, this.getCollapseKey());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Example: HIGH plus collapse key "k" costs 2 + (1 + 1 + 1) = 5 bytes.
         */
        @Override
        public int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.priority_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeStringSize(2, getCollapseKey());
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * <pre>
         * 消息优先级
         * </pre>
         */
        public enum MessagePriority
                implements Internal.EnumLite
        {
            /**
             * Only 0 and 1 are defined; forNumber returns null for every other number.
             */
            NORMAL(0), HIGH(1);

            public static final int NORMAL_VALUE = 0;

            public static final int HIGH_VALUE = 1;
            /**
             * Wire number fixed in the constructor.
             */
            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * Same result as forNumber, including null for unknown numbers.
             */
            @Deprecated
            public static MessagePriority valueOf(
                    int value)
            {
                return forNumber(value);
            }

            /**
             * Maps 0 and 1 to constants, anything else to null; parsing and getPriority each
             * handle that null their own way.
             */
            public static MessagePriority forNumber(int value) {
                switch (value)
                {
                    case 0:
                        return NORMAL;
                    case 1:
                        return HIGH;
                }
                return null;
            }

            /**
             * Exposes the lookup object below to the protobuf runtime.
             */
            public static Internal.EnumLiteMap<MessagePriority> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Delegates to forNumber, so both lookups always agree.
             */
            public static final Internal.EnumLiteMap<MessagePriority> internalValueMap = new Internal.EnumLiteMap<MessagePriority>()
            {
                @Override
                public AndroidConfig.MessagePriority findValueByNumber(
                        int number) {
                    return AndroidConfig.MessagePriority.forNumber(number);
                }
            };

            /**
             * Wire number of this constant.
             */
            public final int value;

            private MessagePriority(int value) {
                this.value = value;
            }
        }

    }

    /**
     * Read-only view shared by AndroidConfig and its Builder.
     */
    public interface AndroidConfigOrBuilder
            extends MessageLiteOrBuilder
    {
        String getCollapseKey();

        ByteString getCollapseKeyBytes();

        @Override
        MessageLite getDefaultInstanceForType();

        AndroidConfig.MessagePriority getPriority();

        boolean hasCollapseKey();

        boolean hasPriority();

        boolean isInitialized();
    }

    /**
     * <pre>
     *  通知文本体
     * </pre>
     */
    public static final class AndroidNotification extends com.google.protobuf.GeneratedMessageLite<
            AndroidNotification, AndroidNotification.Builder> implements AndroidNotificationOrBuilder{
        /**
         * Sets both repeated string lists to the shared empty list so size() calls in writeTo and
         * getSerializedSize work on a fresh message. Ten singular strings use bits 0x1 through
         * 0x200; title and body are the only required fields.
         */
        public AndroidNotification() {
            this.titleLocArgs_ = emptyProtobufList();

            this.bodyLocArgs_ = emptyProtobufList();
        }

        /**
         * Bits: 0x1 title, 0x2 body, 0x4 icon, 0x8 color, 0x10 sound, 0x20 tag, 0x40 click action,
         * 0x80 body loc key, 0x100 title loc key, 0x200 channel id; the two lists have no bits.
         * Example: title and body alone give 3.
         */
        public int bitField0_;

        /**
         * Field 1, tag 10.
         */
        public static final int TITLE_FIELD_NUMBER = 1;
        /**
         * Starts as the empty string; presence comes from bit 0x1.
         */
        public String title_ = "";

        /**
         * <pre>
         * 主标题
         * </pre>
         */
        @Override
        public boolean hasTitle() {
            // Required by the initialization check; only the bit matters, not the text.
            return (this.bitField0_ & 0x1) == 1;
        }
        @Override
        public String getTitle() {
            return this.title_;
        }
        @Override
        public ByteString getTitleBytes()
        {
            // Fresh UTF-8 encoding on each call.
            return ByteString.copyFromUtf8(this.title_);
        }

        /**
         * Null-checked; sets bit 0x1, then the text.
         */
        private void setTitle(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x1;
            this.title_ = value;
        }

        /**
         * Clears a required field: 0xFFFFFFFE drops bit 0x1 and the text is reset from the default
         * instance.
         */
        private void clearTitle() {
            this.bitField0_&= 0xFFFFFFFE;
            this.title_ = getDefaultInstance().getTitle();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setTitleBytes(
                ByteString value)
        {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x1;
            this.title_ = value.toStringUtf8();
        }

        /**
         * Field 2, tag 18.
         */
        public static final int BODY_FIELD_NUMBER = 2;
        /**
         * Starts as the empty string; presence comes from bit 0x2.
         */
        public String body_ = "";

        /**
         * <pre>
         * 副标题
         * </pre>
         */
        @Override
        public boolean hasBody() {
            // Required by the initialization check alongside the title.
            return (this.bitField0_ & 0x2) == 2;
        }

        @Override
        public String getBody() {
            return this.body_;
        }
        @Override
        public ByteString getBodyBytes(){
            return ByteString.copyFromUtf8(this.body_);
        }

        /**
         * Null-checked; sets bit 0x2, then the text.
         */
        private void setBody(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x2;
            this.body_= value;
        }

        /**
         * Clears a required field: 0xFFFFFFFD drops bit 0x2.
         */
        private void clearBody() {
            this.bitField0_&= 0xFFFFFFFD;
            this.body_= getDefaultInstance().getBody();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setBodyBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x2;
            this.body_= value.toStringUtf8();
        }

        /**
         * Field 3, tag 26.
         */
        public static final int ICON_FIELD_NUMBER = 3;
        public String icon_ = "";

        @Override
        public boolean hasIcon() {
            // Bit 0x4; optional.
            return (this.bitField0_ & 0x4) == 4;
        }

        @Override
        public String getIcon(){
            return this.icon_;
        }
        @Override
        public ByteString getIconBytes() {
            return ByteString.copyFromUtf8(this.icon_);
        }

        /**
         * Null-checked; sets bit 0x4, then the text.
         */
        private void setIcon(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x4;
            this.icon_= value;
        }

        /**
         * 0xFFFFFFFB drops bit 0x4 and resets the text.
         */
        private void clearIcon() {
            this.bitField0_&= 0xFFFFFFFB;
            this.icon_= getDefaultInstance().getIcon();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setIconBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_|= 0x4;
            this.icon_= value.toStringUtf8();
        }

        /**
         * Field 4, tag 34.
         */
        public static final int COLOR_FIELD_NUMBER = 4;
        public String color_ = "";

        @Override
        public boolean hasColor()
        {
            // Bit 0x8; optional.
            return (this.bitField0_ & 0x8) == 8;
        }
        @Override
        public String getColor() {
            return this.color_;
        }
        @Override
        public ByteString getColorBytes() {
            return ByteString.copyFromUtf8(this.color_);
        }

        /**
         * Null-checked; sets bit 0x8, then the text.
         */
        private void setColor(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x8;
            this.color_ = value;
        }

        /**
         * 0xFFFFFFF7 drops bit 0x8 and resets the text.
         */
        private void clearColor() {
            this.bitField0_ &= 0xFFFFFFF7;
            this.color_ = getDefaultInstance().getColor();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setColorBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x8;
            this.color_ = value.toStringUtf8();
        }

        /**
         * Field 5, tag 42.
         */
        public static final int SOUND_FIELD_NUMBER = 5;
        public String sound_ = "";

        @Override
        public boolean hasSound()
        {
            // Bit 0x10, compared against 16 because the mask keeps only that bit.
            return (this.bitField0_ & 0x10) == 16;
        }

        @Override
        public String getSound() {
            return this.sound_;
        }

        @Override
        public ByteString getSoundBytes() {
            return ByteString.copyFromUtf8(this.sound_);
        }

        /**
         * Null-checked; sets bit 0x10, then the text.
         */
        private void setSound(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x10;
            this.sound_ = value;
        }

        /**
         * 0xFFFFFFEF drops bit 0x10 and resets the text.
         */
        private void clearSound() {
            this.bitField0_ &= 0xFFFFFFEF;
            this.sound_ = getDefaultInstance().getSound();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setSoundBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x10;
            this.sound_ = value.toStringUtf8();
        }

        /**
         * Field 6, tag (6 << 3) | 2 = 50; this field is unrelated to the wire tags read in the
         * parse loop.
         */
        public static final int TAG_FIELD_NUMBER = 6;
        public String tag_ = "";

        @Override
        public boolean hasTag() {
            // Bit 0x20, compared against 32.
            return (this.bitField0_ & 0x20) == 32;
        }

        @Override
        public String getTag() {
            return this.tag_;
        }

        @Override
        public ByteString getTagBytes() {
            return ByteString.copyFromUtf8(this.tag_);
        }

        /**
         * Null-checked; sets bit 0x20, then the text.
         */
        private void setTag(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            this.bitField0_ |= 32;
            this.tag_ = value;
        }

        /**
         * 0xFFFFFFDF drops bit 0x20 and resets the text.
         */
        @SuppressWarnings("unused")
        private void clearTag() {

            this.bitField0_ &= 0xFFFFFFDF;
            this.tag_ = getDefaultInstance().getTag();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setTagBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            this.bitField0_ |= 32;
            this.tag_ = value.toStringUtf8();
        }

        /**
         * Field 7, tag 58.
         */
        public static final int CLICK_ACTION_FIELD_NUMBER = 7;
        public String clickAction_ = "";

        @Override
        public boolean hasClickAction()
        {
            // Bit 0x40, compared against 64.
            return (this.bitField0_ & 0x40) == 64;
        }
        @Override
        public String getClickAction() {
            return this.clickAction_;
        }
        @Override
        public ByteString getClickActionBytes() {
            return ByteString.copyFromUtf8(this.clickAction_);
        }

        /**
         * Null-checked; sets bit 0x40, then the text.
         */
        private void setClickAction(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x40;
            this.clickAction_ = value;
        }

        /**
         * 0xFFFFFFBF drops bit 0x40 and resets the text.
         */
        private void clearClickAction() {
            this.bitField0_ &= 0xFFFFFFBF;
            this.clickAction_ = getDefaultInstance().getClickAction();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setClickActionBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x40;
            this.clickAction_ = value.toStringUtf8();
        }

        /**
         * Field 8, tag 66.
         */
        public static final int BODY_LOC_KEY_FIELD_NUMBER = 8;
        public String bodyLocKey_ = "";

        @Override
        public boolean hasBodyLocKey()
        {
            // Bit 0x80, compared against 128.
            return (this.bitField0_ & 0x80) == 128;
        }
        @Override
        public String getBodyLocKey() {
            return this.bodyLocKey_;
        }
        @Override
        public ByteString getBodyLocKeyBytes() {
            return ByteString.copyFromUtf8(this.bodyLocKey_);
        }

        /**
         * Null-checked; sets bit 0x80, then the text.
         */
        private void setBodyLocKey(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x80;
            this.bodyLocKey_ = value;
        }

        /**
         * 0xFFFFFF7F drops bit 0x80 and resets the text.
         */
        private void clearBodyLocKey() {
            this.bitField0_ &= 0xFFFFFF7F;
            this.bodyLocKey_ = getDefaultInstance().getBodyLocKey();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setBodyLocKeyBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x80;
            this.bodyLocKey_ = value.toStringUtf8();
        }

        /**
         * Repeated string, field 9: each element is its own record with tag (9 << 3) | 2 = 74.
         */
        public static final int BODY_LOC_ARGS_FIELD_NUMBER = 9;
        /**
         * Never null: empty immutable at first, a mutable copy after the first write, frozen again
         * by the freeze step.
         */
        public Internal.ProtobufList<String> bodyLocArgs_;

        /**
         * Returns the backing list directly; on a built message it refuses writes.
         */
        @Override
        public List<String> getBodyLocArgsList() {
            return this.bodyLocArgs_;
        }
        @Override
        public int getBodyLocArgsCount() {
            // Element count; 0 on a fresh message.
            return this.bodyLocArgs_.size();
        }
        @Override
        public String getBodyLocArgs(int index) {
            // index must lie in [0, count).
            return this.bodyLocArgs_.get(index);
        }
        @Override
        public ByteString getBodyLocArgsBytes(
                int index) {
            // UTF-8 encoding of one element, made fresh on each call.
            return ByteString.copyFromUtf8((String)this.bodyLocArgs_.get(index));
        }

        /**
         * Copy on first write: replaces the empty or frozen list with a mutable copy before any
         * element write.
         */
        private void ensureBodyLocArgsIsMutable()
        {
            Internal.ProtobufList<String> tmp = this.bodyLocArgs_;
            if (!tmp.isModifiable()) {
                this.bodyLocArgs_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * Rejects null first, then copies if needed and replaces the existing element at index.
         */
        private void setBodyLocArgs(
                int index,
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            ensureBodyLocArgsIsMutable();
            this.bodyLocArgs_.set(index, value);
        }

        /**
         * Rejects null first, then appends.
         */
        private void addBodyLocArgs(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            ensureBodyLocArgsIsMutable();
            this.bodyLocArgs_.add(value);
        }

        /**
         * Makes the list mutable once, then appends every element of values in iteration order.
         */
        private void addAllBodyLocArgs(
                Iterable<String> values) {
            ensureBodyLocArgsIsMutable();
            AbstractMessageLite.addAll(values, this.bodyLocArgs_);
        }

        /**
         * Swaps in the shared empty list instead of clearing in place, so it works on a frozen
         * list.
         */
        private void clearBodyLocArgs()
        {
            this.bodyLocArgs_ = emptyProtobufList();
        }

        /**
         * Appends the UTF-8 decoding of value.
         */
        private void addBodyLocArgsBytes(
                ByteString value) {
            if (value == null)
            {
                throw  new  NullPointerException ();
            }
            ensureBodyLocArgsIsMutable();
            this.bodyLocArgs_.add(value.toStringUtf8());
        }

        /**
         * Field 10, tag 82.
         */
        public static final int TITLE_LOC_KEY_FIELD_NUMBER = 10;
        public String titleLocKey_ = "";

        @Override
        public boolean hasTitleLocKey()
        {
            // Bit 0x100, compared against 256.
            return (this.bitField0_ & 0x100) == 256;
        }

        @Override
        public String getTitleLocKey() {
            return this.titleLocKey_;
        }

        @Override
        public ByteString getTitleLocKeyBytes() {
            return ByteString.copyFromUtf8(this.titleLocKey_);
        }

        /**
         * Null-checked; sets bit 0x100, then the text.
         */
        private void setTitleLocKey(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            this.bitField0_ |= 0x100;
            this.titleLocKey_ = value;
        }

        /**
         * 0xFFFFFEFF drops bit 0x100 and resets the text.
         */
        private void clearTitleLocKey() {

            this.bitField0_ &= 0xFFFFFEFF;
            this.titleLocKey_ = getDefaultInstance().getTitleLocKey();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setTitleLocKeyBytes(
                ByteString value) {
            if (value == null)
            {
                throw  new  NullPointerException ();
            }

            this.bitField0_ |= 0x100;
            this.titleLocKey_ = value.toStringUtf8();
        }

        /**
         * Repeated string, field 11: each element has tag (11 << 3) | 2 = 90.
         */
        public static final int TITLE_LOC_ARGS_FIELD_NUMBER = 11;
        /**
         * Never null; handled exactly like the body argument list.
         */
        public Internal.ProtobufList<String> titleLocArgs_;

        @Override
        public List<String> getTitleLocArgsList() {
            // Returns the backing list directly; on a built message it refuses writes.
            return this.titleLocArgs_;
        }
        @Override
        public int getTitleLocArgsCount() {
            return this.titleLocArgs_.size();
        }
        @Override
        public String getTitleLocArgs(int index) {
            // index must lie in [0, count).
            return (String)this.titleLocArgs_.get(index);
        }
        @Override
        public ByteString getTitleLocArgsBytes(
                int index) {
            // UTF-8 encoding of one element, made fresh on each call.
            return ByteString.copyFromUtf8((String)this.titleLocArgs_.get(index));
        }

        /**
         * Copy on first write for the title argument list.
         */
        private void ensureTitleLocArgsIsMutable() {
            Internal.ProtobufList<String> tmp = this.titleLocArgs_;
            if (!tmp.isModifiable()) {
                this.titleLocArgs_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * Rejects null, then replaces the existing element at index.
         */
        private void setTitleLocArgs(
                int index,
                String value)
        {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            ensureTitleLocArgsIsMutable();
            this.titleLocArgs_.set(index, value);
        }

        /**
         * Rejects null, then appends.
         */
        private void addTitleLocArgs(
                String value)
        {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            ensureTitleLocArgsIsMutable();
            this.titleLocArgs_.add(value);
        }

        /**
         * Appends every element of values in iteration order.
         */
        private void addAllTitleLocArgs(
                Iterable<String> values) {
            ensureTitleLocArgsIsMutable();
            AbstractMessageLite.addAll(values, this.titleLocArgs_);
        }

        /**
         * Resets to the shared empty list without copying.
         */
        private void clearTitleLocArgs() {
            this.titleLocArgs_ = emptyProtobufList();
        }

        /**
         * Appends the UTF-8 decoding of value.
         */
        private void addTitleLocArgsBytes(
                ByteString value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }

            ensureTitleLocArgsIsMutable();
            this.titleLocArgs_.add(value.toStringUtf8());
        }

        /**
         * Field 12, tag (12 << 3) | 2 = 98.
         */
        public static final int CHANNEL_ID_FIELD_NUMBER = 12;
        public String channelId_ = "";

        /**
         * <pre>
         * 渠道ID
         * </pre>
         */
        @Override
        public boolean hasChannelId()
        {
            // Bit 0x200, compared against 512.
            return (this.bitField0_ & 0x200) == 512;
        }

        @Override
        public String getChannelId() {
            return this.channelId_;
        }

        @Override
        public ByteString getChannelIdBytes() {
            return ByteString.copyFromUtf8(this.channelId_);
        }

        /**
         * Null-checked; sets bit 0x200, then the text.
         */
        private void setChannelId(
                String value) {
            if (value == null) {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x200;
            this.channelId_ = value;
        }

        /**
         * 0xFFFFFDFF drops bit 0x200 and resets the text.
         */
        private void clearChannelId() {
            this.bitField0_ &= 0xFFFFFDFF;
            this.channelId_ = getDefaultInstance().getChannelId();
        }

        /**
         * Stores the UTF-8 decoding of value.
         */
        private void setChannelIdBytes(
                ByteString value) {
            if (value == null)
            {
                throw  new  NullPointerException ();
            }
            this.bitField0_ |= 0x200;
            this.channelId_ = value.toStringUtf8();
        }

        /**
         * Bytes lacking a title or a body fail the initialization check these helpers perform.
         */
        public static AndroidNotification parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return  (AndroidNotification)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidNotification parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidNotification parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AndroidNotification parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static AndroidNotification parseFrom(InputStream input)
                throws IOException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidNotification parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Length-prefixed read; returns null at end of stream.
         */
        public static AndroidNotification parseDelimitedFrom(InputStream input)
                throws IOException {
            return (AndroidNotification) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidNotification parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return  (AndroidNotification) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static AndroidNotification parseFrom(
                CodedInputStream input)
                throws IOException {
            return  (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AndroidNotification parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (AndroidNotification) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the default notification, with every field unset.
         */
        public static Builder newBuilder() {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder());
        }
        public static Builder newBuilder(AndroidNotification prototype) {
            return (Builder)((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * Builder for the notification; every write runs copyOnWrite before the private setter.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<AndroidNotification, Builder> implements AndroidNotificationOrBuilder{

            @Override
            public boolean hasTitle() {
                return ((AndroidNotification) this.instance).hasTitle();
            }
            @Override
            public String getTitle() {
                return ((AndroidNotification) this.instance).getTitle();
            }
            @Override
            public ByteString getTitleBytes() {
                return ((AndroidNotification) this.instance).getTitleBytes();
            }

            /**
             * Sets the required title; null throws.
             */
            public Builder setTitle(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTitle(value);
                return this;
            }

            /**
             * After this, build() throws until a title is set again.
             */
            public Builder clearTitle() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearTitle();
                return this;
            }

            public Builder setTitleBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTitleBytes(value);
                return this;
            }

            @Override
            public boolean hasBody() {
                return ((AndroidNotification) this.instance).hasBody();
            }
            @Override
            public String getBody() {
                return ((AndroidNotification) this.instance).getBody();
            }
            @Override
            public ByteString getBodyBytes() {
                return ((AndroidNotification) this.instance).getBodyBytes();
            }

            /**
             * Sets the required body; null throws.
             */
            public Builder setBody(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setBody(value);
                return this;
            }

            /**
             * After this, build() throws until a body is set again.
             */
            public Builder clearBody() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearBody();
                return this;
            }

            public Builder setBodyBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setBodyBytes(value);
                return this;
            }

            @Override
            public boolean hasIcon() {
                return ((AndroidNotification) this.instance).hasIcon();
            }
            @Override
            public String getIcon() {
                return ((AndroidNotification) this.instance).getIcon();
            }
            @Override
            public ByteString getIconBytes() {
                return ((AndroidNotification) this.instance).getIconBytes();
            }
            /**
             * Sets the optional icon text.
             */
            public Builder setIcon(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setIcon(value);
                return this;
            }

            public Builder clearIcon() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearIcon();
                return this;
            }

            public Builder setIconBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setIconBytes(value);
                return this;
            }

            @Override
            public boolean hasColor() {
                return ((AndroidNotification) this.instance).hasColor();
            }
            @Override
            public String getColor() {
                return ((AndroidNotification) this.instance).getColor();
            }

            @Override
            public ByteString getColorBytes() {
                return ((AndroidNotification) this.instance).getColorBytes();
            }

            /**
             * Sets the optional color text.
             */
            public Builder setColor(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setColor(value);
                return this;
            }
            public Builder clearColor() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearColor();
                return this;
            }

            public Builder setColorBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setColorBytes(value);
                return this;
            }

            @Override
            public boolean hasSound() {
                return ((AndroidNotification) this.instance).hasSound();
            }
            @Override
            public String getSound() {
                return ((AndroidNotification) this.instance).getSound();
            }
            @Override
            public ByteString getSoundBytes() {
                return ((AndroidNotification) this.instance).getSoundBytes();
            }

            /**
             * Sets the optional sound text.
             */
            public Builder setSound(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setSound(value);
                return this;
            }

            public Builder clearSound() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearSound();
                return this;
            }

            public Builder setSoundBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setSoundBytes(value);
                return this;
            }

            @Override
            public boolean hasTag() {
                return ((AndroidNotification) this.instance).hasTag();
            }
            @Override
            public String getTag() {
                return ((AndroidNotification) this.instance).getTag();
            }

            @Override
            public ByteString getTagBytes() {
                return ((AndroidNotification) this.instance).getTagBytes();
            }
            /**
             * Sets field 6, the notification's own tag string.
             */
            public Builder setTag(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTag(value);
                return this;
            }

            public Builder clearTag() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearTag();
                return this;
            }

            public Builder setTagBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTagBytes(value);
                return this;
            }

            @Override
            public boolean hasClickAction() {
                return ((AndroidNotification) this.instance).hasClickAction();
            }
            @Override
            public String getClickAction() {
                return ((AndroidNotification) this.instance).getClickAction();
            }
            @Override
            public ByteString getClickActionBytes() {
                return ((AndroidNotification) this.instance).getClickActionBytes();
            }

            /**
             * Sets the optional click action text.
             */
            public Builder setClickAction(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setClickAction(value);
                return this;
            }

            public Builder clearClickAction() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearClickAction();
                return this;
            }

            public Builder setClickActionBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setClickActionBytes(value);
                return this;
            }

            @Override
            public boolean hasBodyLocKey() {
                return ((AndroidNotification) this.instance).hasBodyLocKey();
            }
            @Override
            public String getBodyLocKey() {
                return ((AndroidNotification) this.instance).getBodyLocKey();
            }

            @Override
            public ByteString getBodyLocKeyBytes() {
                return ((AndroidNotification) this.instance).getBodyLocKeyBytes();
            }

            /**
             * Sets the optional body loc key.
             */
            public Builder setBodyLocKey(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setBodyLocKey(value);
                return this;
            }

            public Builder clearBodyLocKey() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearBodyLocKey();
                return this;
            }

            public Builder setBodyLocKeyBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setBodyLocKeyBytes(value);
                return this;
            }

            /**
             * Unmodifiable view of the instance's list, so edits must go through this builder.
             */
            @Override
            public List<String> getBodyLocArgsList() {
                return Collections.unmodifiableList(((AndroidNotification) this.instance).getBodyLocArgsList());
            }

            @Override
            public int getBodyLocArgsCount() {
                return ((AndroidNotification) this.instance).getBodyLocArgsCount();
            }
            @Override
            public String getBodyLocArgs(int index) {
                return ((AndroidNotification) this.instance).getBodyLocArgs(index);
            }
            @Override
            public ByteString getBodyLocArgsBytes(
                    int index) {
                return ((AndroidNotification) this.instance).getBodyLocArgsBytes(index);
            }
            /**
             * Replaces an existing element; index must be in range.
             */
            public Builder setBodyLocArgs(
                    int index,
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setBodyLocArgs(index, value);
                return this;
            }

            /**
             * Appends one element; null throws.
             */
            public Builder addBodyLocArgs(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addBodyLocArgs(value);
                return this;
            }

            /**
             * Appends all elements of values in order.
             */
            public Builder addAllBodyLocArgs(
                    Iterable<String> values) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addAllBodyLocArgs(values);
                return this;
            }

            /**
             * Resets the list to the shared empty list.
             */
            public Builder clearBodyLocArgs() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearBodyLocArgs();
                return this;
            }

            public Builder addBodyLocArgsBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addBodyLocArgsBytes(value);
                return this;
            }

            @Override
            public boolean hasTitleLocKey() {
                return ((AndroidNotification) this.instance).hasTitleLocKey();
            }
            @Override
            public String getTitleLocKey() {
                return ((AndroidNotification) this.instance).getTitleLocKey();
            }
            @Override
            public ByteString getTitleLocKeyBytes() {
                return ((AndroidNotification) this.instance).getTitleLocKeyBytes();
            }

            /**
             * Sets the optional title loc key.
             */
            public Builder setTitleLocKey(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTitleLocKey(value);
                return this;
            }

            public Builder clearTitleLocKey() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearTitleLocKey();
                return this;
            }

            public Builder setTitleLocKeyBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTitleLocKeyBytes(value);
                return this;
            }

            /**
             * Unmodifiable view of the instance's title argument list.
             */
            @Override
            public List<String> getTitleLocArgsList() {
                return Collections.unmodifiableList(((AndroidNotification) this.instance).getTitleLocArgsList());
            }

            @Override
            public int getTitleLocArgsCount() {
                return ((AndroidNotification) this.instance).getTitleLocArgsCount();
            }
            @Override
            public String getTitleLocArgs(int index) {
                return ((AndroidNotification) this.instance).getTitleLocArgs(index);
            }
            @Override
            public ByteString getTitleLocArgsBytes(
                    int index) {
                return ((AndroidNotification) this.instance).getTitleLocArgsBytes(index);
            }
            /**
             * Replaces an existing title argument; index must be in range.
             */
            public Builder setTitleLocArgs(
                    int index,
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setTitleLocArgs(index, value);
                return this;
            }

            /**
             * Appends one title argument; null throws.
             */
            public Builder addTitleLocArgs(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addTitleLocArgs(value);
                return this;
            }

            public Builder addAllTitleLocArgs(
                    Iterable<String> values) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addAllTitleLocArgs(values);
                return this;
            }

            /**
             * Resets the title argument list to the shared empty list.
             */
            public Builder clearTitleLocArgs() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearTitleLocArgs();
                return this;
            }

            public Builder addTitleLocArgsBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).addTitleLocArgsBytes(value);
                return this;
            }

            @Override
            public boolean hasChannelId() {
                return ((AndroidNotification) this.instance).hasChannelId();
            }
            @Override
            public String getChannelId() {
                return ((AndroidNotification) this.instance).getChannelId();
            }
            @Override
            public ByteString getChannelIdBytes() {
                return ((AndroidNotification) this.instance).getChannelIdBytes();
            }

            /**
             * Sets the optional channel id.
             */
            public Builder setChannelId(
                    String value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setChannelId(value);
                return this;
            }

            public Builder clearChannelId() {
                copyOnWrite();
                ((AndroidNotification) this.instance).clearChannelId();
                return this;
            }

            public Builder setChannelIdBytes(
                    ByteString value) {
                copyOnWrite();
                ((AndroidNotification) this.instance).setChannelIdBytes(value);
                return this;
            }
            /**
             * Hands the default notification to the base builder as its prototype.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
        /**
         * Dispatch by ordinal, laid out like the other messages; case 3 freezes both lists.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method.ordinal())
            {
                case 0:
                {
                    // -1 unknown, 0 incomplete, 1 complete; a cached answer returns at once.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    boolean shouldMemoize = (Boolean) arg0;
                    // Title is checked first, then body; only the bits are tested, so empty texts
                    // that were explicitly set pass.
                    if (!hasTitle())
                    {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // A notification with a title but no body fails here.
                    if (!hasBody())
                    {
                        if (shouldMemoize) {
                            this.memoizedIsInitialized = 0;
                        }
                        return null;
                    }
                    // Both required fields present; cache the positive answer if asked.
                    if (shouldMemoize) {
                        this.memoizedIsInitialized = 1;
                    }
                    return DEFAULT_INSTANCE;
                }
                // Under merging, each string of other replaces this one's only if other has it
                // set, and the lists are visited without flags.
                case 1:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;


                    AndroidNotification other = (AndroidNotification)arg1;
                    this.title_ = visitor.visitString(hasTitle(), this.title_, other.hasTitle(), other.title_);

                    this.body_ = visitor.visitString(hasBody(), this.body_, other.hasBody(), other.body_);

                    this.icon_ = visitor.visitString(hasIcon(), this.icon_, other.hasIcon(), other.icon_);

                    this.color_ = visitor.visitString(hasColor(), this.color_, other.hasColor(), other.color_);

                    this.sound_ = visitor.visitString(hasSound(), this.sound_, other.hasSound(), other.sound_);

                    this.tag_ = visitor.visitString(hasTag(), this.tag_, other.hasTag(), other.tag_);

                    this.clickAction_ = visitor.visitString(hasClickAction(), this.clickAction_, other.hasClickAction(), other.clickAction_);

                    this.bodyLocKey_ = visitor.visitString(hasBodyLocKey(), this.bodyLocKey_, other.hasBodyLocKey(), other.bodyLocKey_);

                    // When merging, other's body arguments are appended after this list's entries.
                    this.bodyLocArgs_ = ((GeneratedMessageLite.Visitor)visitor).visitList(this.bodyLocArgs_, other.bodyLocArgs_);

                    this.titleLocKey_ = visitor.visitString(hasTitleLocKey(), this.titleLocKey_, other.hasTitleLocKey(), other.titleLocKey_);

                    // Same append rule for the title arguments.
                    this.titleLocArgs_ = visitor.visitList(this.titleLocArgs_, other.titleLocArgs_);

                    this.channelId_ = visitor.visitString(hasChannelId(), this.channelId_, other.hasChannelId(), other.channelId_);
                    // Only the merge visitor ORs in other's has-bits.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Every field is length-delimited, so tags run (n << 3) | 2 for n = 1 to 12: 10,
                // 18, 26 and so on up to 98.
                case 2:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;
                    while (!done) {
                        try
                        {
                            int tag = input.readTag();
                            switch (tag)
                            {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1: a later title replaces an earlier one.
                                case 10:
                                    String s = input.readString();
                                    this.bitField0_ |= 1;
                                    this.title_ = s;
                                    break;
                                // Field 2: a later body replaces an earlier one.
                                case 18:
                                    String s2 = input.readString();
                                    this.bitField0_ |= 2;
                                    this.body_ = s2;
                                    break;
                                case 26:
                                    String s3 = input.readString();
                                    this.bitField0_ |= 4;
                                    this.icon_ = s3;
                                    break;
                                case 34:
                                    String s4 = input.readString();
                                    this.bitField0_ |= 8;
                                    this.color_ = s4;
                                    break;
                                case 42:
                                    String s5 = input.readString();
                                    this.bitField0_ |= 16;
                                    this.sound_ = s5;
                                    break;
                                case 50:
                                    String s6 = input.readString();
                                    this.bitField0_ |= 32;
                                    this.tag_ = s6;
                                    break;
                                case 58:
                                    String s7 = input.readString();
                                    this.bitField0_ |= 64;
                                    this.clickAction_ = s7;
                                    break;
                                case 66:
                                    String s8 = input.readString();
                                    this.bitField0_ |= 128;
                                    this.bodyLocKey_ = s8;
                                    break;
                                // Field 9: each record appends one body argument in wire order
                                // after making the list mutable; there is no has-bit.
                                case 74:
                                    String s9 = input.readString();
                                    Internal.ProtobufList<String> bodyArgs = this.bodyLocArgs_;
                                    if (!bodyArgs.isModifiable()) {
                                        this.bodyLocArgs_ = GeneratedMessageLite.mutableCopy(bodyArgs);
                                    }
                                    this.bodyLocArgs_.add(s9);
                                    break;
                                // Field 10, title loc key.
                                case 82:
                                    String s10 = input.readString();
                                    this.bitField0_ |= 256;
                                    this.titleLocKey_ = s10;
                                    break;
                                // Field 11: each record appends one title argument in wire order.
                                case 90:
                                    String s11 = input.readString();
                                    Internal.ProtobufList<String> titleArgs = this.titleLocArgs_;
                                    if (!titleArgs.isModifiable()) {
                                        this.titleLocArgs_ = GeneratedMessageLite.mutableCopy(titleArgs);
                                    }
                                    this.titleLocArgs_.add(s11);
                                    break;
                                // Field 12, channel id.
                                case 98:
                                    String s12 = input.readString();
                                    this.bitField0_ |= 512;
                                    this.channelId_ = s12;
                                    break;
                                // Other tags go to unknownFields; an end-group tag stops the loop.
                                default:
                                    if (!parseUnknownField(tag, (CodedInputStream)input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }

                    }
                    return DEFAULT_INSTANCE;
                // Freezes both lists so a built or default notification refuses element writes.
                case 3:
                    this.bodyLocArgs_.makeImmutable();

                    this.titleLocArgs_.makeImmutable();
                    return null;
                case 4:
                    return new AndroidNotification();
                case 5:
                    return new Builder();
                case 6:
                    return DEFAULT_INSTANCE;
                case 7:
                    // Lazily creates the parser once under the class lock.
                    if (PARSER == null) {
                        synchronized (AndroidNotification.class)
                        {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty notification returned when a holder's notification is unset; frozen right
         * after creation.
         */
        public static final AndroidNotification DEFAULT_INSTANCE = new AndroidNotification();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * -1 unknown, 0 incomplete, 1 complete.
         */
        public byte memoizedIsInitialized = -1;
        public static volatile Parser<AndroidNotification> PARSER;

        public static AndroidNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Reaches PARSER through getParserForType.
         */
        public static Parser<AndroidNotification> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        /**
         * Keeps ascending field order by writing list 9 between fields 8 and 10, and list 11
         * between fields 10 and 12, then unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeString(1, this.getTitle());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeString(2, this.getBody());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeString(3, this.getIcon());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeString(4, this.getColor());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeString(5, this.getSound());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeString(6, this.getTag());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeString(7, this.getClickAction());
            }
            if ((this.bitField0_ & 0x80) == 128) {
                output.writeString(8, this.getBodyLocKey());
            }
            // One field 9 record per element, in list order.
            for (int i = 0; i < this.bodyLocArgs_.size(); i++) {
                output.writeString(9, (String)this.bodyLocArgs_.get(i));
            }
            if ((this.bitField0_ & 0x100) == 256) {
                output.writeString(10, this.getTitleLocKey());
            }
            for (int i = 0; i < this.titleLocArgs_.size(); i++) {
                output.writeString(11, (String)this.titleLocArgs_.get(i));
            }
            if ((this.bitField0_ & 0x200) == 512) {
                output.writeString(12, this.getChannelId());
            }
            this.unknownFields.writeTo(output);
        }
        /**
         * Memoized sum of the same records writeTo emits; singular strings use computeStringSize,
         * which includes the tag byte and the length varint.
         */
        @Override
        public int getSerializedSize()
        {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeStringSize(1, getTitle());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeStringSize(2, getBody());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeStringSize(3, getIcon());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeStringSize(4, getColor());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeStringSize(5, getSound());
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeStringSize(6, getTag());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeStringSize(7, getClickAction());
            }
            if ((this.bitField0_ & 0x80) == 128) {
                size += CodedOutputStream.computeStringSize(8, getBodyLocKey());
            }
            // Repeated strings are sized in two parts: payload bytes without tags, then one tag
            // byte per element, because tags 74 and 90 are below 128 and fit in one varint byte.
            // Example: ["ab", "c"] gives (1 + 2) + (1 + 1) = 5 payload bytes plus 2 tag bytes = 7.
            int dataSize = 0;
            for (int i = 0; i < this.bodyLocArgs_.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag((String)this.bodyLocArgs_.get(i));
            }
            size += dataSize;
            // One byte per element for tag 74.
            size += getBodyLocArgsList().size() * 1;
            if ((this.bitField0_ & 0x100) == 256) {
                size += CodedOutputStream.computeStringSize(10, getTitleLocKey());
            }
            // dataSize is reset before it is reused for the title argument list.
            dataSize = 0;
            for (int i = 0; i < this.titleLocArgs_.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag((String)this.titleLocArgs_.get(i));
            }
            size += dataSize;
            // One byte per element for tag 90.
            size += getTitleLocArgsList().size() * 1;
            if ((this.bitField0_ & 0x200) == 512) {
                size += CodedOutputStream.computeStringSize(12, getChannelId());
            }
            // Unknown fields kept by parsing are counted last, as writeTo emits them last.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    /**
     * Read-only view shared by AndroidNotification and its Builder, covering all ten strings and
     * both lists.
     */
    public interface AndroidNotificationOrBuilder extends MessageLiteOrBuilder {

        String getBody();

        ByteString getBodyBytes();

        String getBodyLocArgs(int index);

        ByteString getBodyLocArgsBytes(
                int index);

        int getBodyLocArgsCount();

        List<String> getBodyLocArgsList();

        String getBodyLocKey();

        ByteString getBodyLocKeyBytes();

        String getChannelId();

        ByteString getChannelIdBytes();

        String getClickAction();

        ByteString getClickActionBytes();

        String getColor();

        ByteString getColorBytes();

        @Override
        MessageLite getDefaultInstanceForType();

        String getIcon();

        ByteString getIconBytes();

        String getSound();

        ByteString getSoundBytes();

        String getTag();

        ByteString getTagBytes();

        String getTitle();

        ByteString getTitleBytes();

        String getTitleLocArgs(int index);

        ByteString getTitleLocArgsBytes(
                int index);

        int getTitleLocArgsCount();

        List<String> getTitleLocArgsList();

        String getTitleLocKey();

        ByteString getTitleLocKeyBytes();

        boolean hasBody();

        boolean hasBodyLocKey();

        boolean hasChannelId();

        boolean hasClickAction();

        boolean hasColor();

        boolean hasIcon();

        boolean hasSound();

        boolean hasTag();

        boolean hasTitle();

        boolean hasTitleLocKey();

        boolean isInitialized();
    }
}
