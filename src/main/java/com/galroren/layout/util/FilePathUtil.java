/*
 * Turns a Uri into a filesystem path or null. File URIs yield their path directly. Content URIs
 * are looked up through the "_data" column. Document-provider URIs are first decoded by authority
 * into a MediaStore, downloads or primary external-storage location. getDataColumn is the shared
 * query step and closes its cursor on every exit.
 */
package com.galroren.layout.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathUtil {
   /**
    * Checks run in order: file scheme, content below API 19 by direct query, then content on API
    * 19+ through document-provider rules. Any other scheme returns null.
    */
   public static String getFilePathFromUri(Context context, Uri uri) {
      uri.getScheme();
      if ("file".equals(uri.getScheme())) {
         return uri.getPath();
      } else if ("content".equals(uri.getScheme()) && Build.VERSION.SDK_INT < 19) {
         String filePath = null;
         Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
         if (cursor != null) {
            // Only the first row is read; an empty result leaves filePath null.
            if (cursor.moveToFirst()) {
               int index = cursor.getColumnIndexOrThrow("_data");
               if (index > -1) {
                  filePath = cursor.getString(index);
               }
            }

            cursor.close();
         }

         return filePath;
      } else {
         String split;
         String[] split1;
         if ("content".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= 19) {
            String filePath;
            if (DocumentsContract.isDocumentUri(context, uri)) {
               // An id such as "primary:DCIM/a.jpg" becomes the external storage directory plus
               // "/DCIM/a.jpg". A non-primary volume falls through and ends in null.
               if (isExternalStorageDocument(uri)) {
                  filePath = DocumentsContract.getDocumentId(uri);
                  split1 = filePath.split(":");
                  if ("primary".equalsIgnoreCase(split1[0])) {
                     return Environment.getExternalStorageDirectory() + "/" + split1[1];
                  }
               } else if (isDownloadsDocument(uri)) {
                  filePath = DocumentsContract.getDocumentId(uri);
                  // A downloads document id must parse as a long. For a non-numeric id the
                  // NumberFormatException is caught and null is returned.
                  try {
                     Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(filePath));
                     return getDataColumn(context, contentUri, null, null);
                  } catch (NumberFormatException e) {
                     return null;
                  }
               }

               // An id such as "image:42" queries the image table with _id=42. Types other than
               // image, video or audio return null.
               if (isMediaDocument(uri)) {
                  filePath = DocumentsContract.getDocumentId(uri);
                  split1 = filePath.split(":");
                  split = split1[0];
                  Uri contentUri = null;
                  if ("image".equals(split)) {
                     contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                  } else if ("video".equals(split)) {
                     contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                  } else if ("audio".equals(split)) {
                     contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                  }

                  if (contentUri == null) {
                     return null;
                  }

                  String[] selectionArgs = new String[]{split1[1]};
                  return getDataColumn(context, contentUri, "_id=?", selectionArgs);
               }
            } else {
               // Content URIs that are not documents are queried directly for their "_data"
               // column.
               if ("content".equalsIgnoreCase(uri.getScheme())) {
                  return getDataColumn(context, uri, null, null);
               }

               split1 = uri.getPath().split("/0/");
               if (split1.length == 2) {
                  return Environment.getExternalStorageDirectory() + "/" + split1[1];
               }
            }

            return null;
         } else {
            return null;
         }
      }
   }

   /**
    * Resolves in a different order from getFilePathFromUri: document URIs first, then content,
    * then file. External-storage ids are checked to have at least two parts, but a non-numeric
    * downloads id lets the NumberFormatException propagate.
    */
   private static String resolveDocumentPath(Context context, Uri uri) {
      String filePath = null;
      String[] split;
      if (DocumentsContract.isDocumentUri(context, uri)) {
         String documentId = DocumentsContract.getDocumentId(uri);
         if (isMediaDocument(uri)) {
            split = documentId.split(":");
            String type = split[0];
            Uri contentUri = null;
            if ("image".equals(type)) {
               contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
               contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
               if (!"audio".equals(type)) {
                  return null;
               }

               contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            String[] selectionArgs = new String[]{split[1]};
            filePath = getDataColumn(context, contentUri, "_id=?", selectionArgs);
         } else if (isDownloadsDocument(uri)) {
            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
            filePath = getDataColumn(context, contentUri, null, null);
         } else if (isExternalStorageDocument(uri)) {
            split = documentId.split(":");
            if (split.length >= 2) {
               String type = split[0];
               if ("primary".equalsIgnoreCase(type)) {
                  filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
               }
            }
         }
      } else if ("content".equalsIgnoreCase(uri.getScheme())) {
         filePath = getDataColumn(context, uri, null, null);
      } else if ("file".equals(uri.getScheme())) {
         filePath = uri.getPath();
      }

      return filePath;
   }

   private static boolean isMediaDocument(Uri uri) {
      return "com.android.providers.media.documents".equals(uri.getAuthority());
   }

   private static boolean isExternalStorageDocument(Uri uri) {
      return "com.android.externalstorage.documents".equals(uri.getAuthority());
   }

   /**
    * Asks only for "_data" and returns the first row's value, or null when the cursor is null or
    * empty. getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that
    * column, and finally still closes the cursor.
    */
   private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
      String[] projection = new String[]{"_data"};
      Cursor cursor = null;

      try {
         cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
         if (cursor == null || !cursor.moveToFirst()) {
            return null;
         }

         int index = cursor.getColumnIndexOrThrow("_data");
         String path = cursor.getString(index);
         return path;
      } finally {
         if (cursor != null) {
            cursor.close();
         }

      }
   }

   private static boolean isDownloadsDocument(Uri uri) {
      return "com.android.providers.downloads.documents".equals(uri.getAuthority());
   }
}
