/*
 * Describes one game, both as Gson reads it from the API and as Room stores it in the LocalGame
 * table, and lets it be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order and with the same encoding.
 * Strings and non-null numbers are written directly, while each nullable Int or Boolean is
 * preceded by a 1 or 0 presence flag. Adding, removing or reordering a field means changing both
 * methods together.
 */
package com.lanrero.easyfun.data.remote.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Room generates id when a row is inserted with a null id. The three timestamp columns have no
 * SerializedName, so Gson matches them by their field names.
 */
@Entity(tableName = "LocalGame")
data class Game(
    @PrimaryKey(autoGenerate = true) @JvmField var id: Int?,
    @ColumnInfo(name = "banner_url") @SerializedName("banner_url") @JvmField val bannerUrl: String?,
    @ColumnInfo(name = "display_index") @SerializedName("display_index") @JvmField val displayIndex: Int,
    @ColumnInfo(name = "game_desc") @SerializedName("game_desc") @JvmField val gameDesc: String?,
    @ColumnInfo(name = "game_id") @SerializedName("game_id") @JvmField val gameId: Int?,
    @ColumnInfo(name = "game_name") @SerializedName("game_name") @JvmField val gameName: String?,
    @ColumnInfo(name = "game_title") @SerializedName("game_title") @JvmField val gameTitle: String?,
    @ColumnInfo(name = "game_type") @SerializedName("game_type") @JvmField val gameType: String?,
    @ColumnInfo(name = "game_url") @SerializedName("game_url") @JvmField val gameUrl: String?,
    @ColumnInfo(name = "image_url") @SerializedName("image_url") @JvmField val imageUrl: String?,
    @ColumnInfo(name = "img_shortcut_url") @SerializedName("img_shortcut_url") @JvmField val imgShortcutUrl: String?,
    @ColumnInfo(name = "can_orientation") @SerializedName("can_orientation") @JvmField var canOrientation: Boolean?,
    @ColumnInfo(name = "orientation") @SerializedName("orientation") @JvmField var orientation: Int?,
    @ColumnInfo(name = "is_favorite") @SerializedName("is_favorite") @JvmField var isFavorite: Int?,
    @ColumnInfo(name = "tag") @SerializedName("tag") @JvmField val tag: String?,
    @ColumnInfo(name = "recent_time") @JvmField var recentTime: Long,
    @ColumnInfo(name = "created_at") @JvmField var createdAt: Long,
    @ColumnInfo(name = "modified_at") @JvmField var modifiedAt: Long,
) : Parcelable {

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable Int encoding writes a 1 flag then the value, or just a 0. For example, id 5
        // writes 1, 5 and a null id writes 0.
        id.let {
            if (it != null) {
                dest.writeInt(1)
                dest.writeInt(it)
            } else {
                dest.writeInt(0)
            }
        }
        dest.writeString(bannerUrl)
        // displayIndex is non-null, so it is written without a presence flag.
        dest.writeInt(displayIndex)
        dest.writeString(gameDesc)
        gameId.let {
            if (it != null) {
                dest.writeInt(1)
                dest.writeInt(it)
            } else {
                dest.writeInt(0)
            }
        }
        dest.writeString(gameName)
        dest.writeString(gameTitle)
        dest.writeString(gameType)
        dest.writeString(gameUrl)
        dest.writeString(imageUrl)
        dest.writeString(imgShortcutUrl)
        // Writes a presence flag, then the Boolean as 1 for true or 0 for false. For example,
        // false writes 1, 0 and null writes 0.
        canOrientation.let {
            if (it != null) {
                dest.writeInt(1)
                dest.writeInt(
                    when (it) {
                        true -> 1
                        false -> 0
                    }
                )
            } else {
                dest.writeInt(0)
            }
        }
        orientation.let {
            if (it != null) {
                dest.writeInt(1)
                dest.writeInt(it)
            } else {
                dest.writeInt(0)
            }
        }
        isFavorite.let {
            if (it != null) {
                dest.writeInt(1)
                dest.writeInt(it)
            } else {
                dest.writeInt(0)
            }
        }
        // Strings need no flag because writeString and readString carry null themselves.
        dest.writeString(tag)
        // The three Longs are non-null and are read back last, in this same order.
        dest.writeLong(recentTime)
        dest.writeLong(createdAt)
        dest.writeLong(modifiedAt)
    }

    // Named CREATOR so that the Parcelable machinery finds it as the class's static CREATOR field.
    companion object CREATOR : Parcelable.Creator<Game> {
        override fun createFromParcel(parcel: Parcel): Game {
            return Game(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    // After a nonzero flag, any nonzero stored value becomes true.
                    parcel.readInt() != 0
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        /**
         * Used when arrays of Game are unparcelled; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Game?> {
            return arrayOfNulls(size)
        }
    }

}
