package com.elrifen.impl

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.io.Serializable
import java.lang.reflect.InvocationTargetException

class ObjectSerializer<T : Serializable> {

    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    fun restore(filename: String, context: Context): T? {
        val file = File(context.filesDir, filename)
        // Returns null when the file is missing or unreadable instead of throwing. A file that is
        // corrupt or of another type still throws.
        return if (!file.canRead()) {
            null
        } else FileInputStream(file).use { inputStream ->
            restore(
                inputStream
            )
        }
    }

    /**
     * Restores a serializable object using the Java object serialization
     *
     * @param objectInputStream   the input stream
     * @return the object
     * @throws IOException            Could not read
     * @throws ClassNotFoundException Could not create object
     */
    @Throws(
        IOException::class,
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    fun restore(objectInputStream: InputStream?): T {
        // The cast is unchecked, so an object of a different type leads to a ClassCastException
        // later, where it is used, not here.
        ObjectInputStream(objectInputStream).use { o -> return o.readObject() as T }
    }

    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun save(`object`: T, filename: String?, context: Context) {
        // MODE_PRIVATE replaces any existing file with the same name and limits access to this
        // app.
        context.openFileOutput(filename, Context.MODE_PRIVATE).use { fos ->
            save(
                `object`, fos
            )
        }
    }

    /**
     * Saves a serializable object to a file using the Java object serialization
     *
     * @param object              the object
     * @param objectOutputStream   the output stream
     * @throws IOException Error writing file
     */
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun save(`object`: T, objectOutputStream: OutputStream?) {
        // Closing the ObjectOutputStream also closes the stream it was given.
        ObjectOutputStream(objectOutputStream).use { oos -> oos.writeObject(`object`) }
    }
}
