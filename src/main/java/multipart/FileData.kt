package multipart

/** One file part of a multipart upload: its file name, its bytes and its image type (e.g. "jpeg"). */
class FileData(val fileName: String, val data: ByteArray, val type: String)
