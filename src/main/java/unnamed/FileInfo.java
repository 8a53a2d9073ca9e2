package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class FileInfo implements Persistable,Marker{

    private static int persistenceVersion = 2;
    private String title,artist, album, genre,year,notes;
    private Image cover;


    /**
     * notes is not a constructor argument and stays null until setNotes is called.
     */
    public FileInfo(String title,String artist,String album,Image cover,String genre,String year){
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.cover = cover;
        this.genre = genre;
        this.year = year;
    }


    /** For ObjectSerializer, which rebuilds a FileInfo saved inside a chat message. */
    public FileInfo(){
    }

    public String getTitle(){
        return title;
    }

    /** The upload key (fk). */
    public String getKey(){
        return title;
    }

    /** The file name (fn). */
    public String getFileName(){
        return artist;
    }

    /** The content type (ct): the notes when set, else the album. */
    public String getMimeType(){
        return notes != null && notes.length() > 0 ? notes : album;
    }
    public String getArtist(){
        return artist;
    }
    public String getAlbum(){
        return album;
    }

    public Image getCover(){
        return cover;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }

    public String getNotes(){
        return notes;
    }

    public void setNotes(String newnotes){
        notes = newnotes;

    }

    public void setArtist(String newartist){artist = newartist;}


    /**
     * Fields are read in the order write emits them: version, title, artist, album, cover, then
     * genre, year and notes, which version 1 did not store. A version higher than
     * persistenceVersion is rejected.
     */
    public void readFrom(DataInputStream dataInputStream) throws IOException {
        int fileVersion = dataInputStream.readInt();
        if (fileVersion > persistenceVersion) {
            throw new IOException("FileInfo: for persistence version " + fileVersion);
        }
        title = ObjectSerializer.readString(dataInputStream);
        artist = ObjectSerializer.readString(dataInputStream);
        album = ObjectSerializer.readString(dataInputStream);
        cover= (Image) ObjectSerializer.readObject(dataInputStream);
        if (fileVersion > 1) {
            genre = ObjectSerializer.readString(dataInputStream);
            year = ObjectSerializer.readString(dataInputStream);
            notes = ObjectSerializer.readString(dataInputStream);
        }
    }

    /**
     * The version goes first so read can reject layouts newer than it knows; the field order must
     * stay identical to read.
     */
    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(persistenceVersion);
        ObjectSerializer.writeString(title, dataOutputStream);
        ObjectSerializer.writeString(artist, dataOutputStream);
        ObjectSerializer.writeString(album,dataOutputStream);
        ObjectSerializer.writeObject(cover, dataOutputStream);
        ObjectSerializer.writeString(genre, dataOutputStream);
        ObjectSerializer.writeString(year, dataOutputStream);
        ObjectSerializer.writeString(notes, dataOutputStream);
    }
}
