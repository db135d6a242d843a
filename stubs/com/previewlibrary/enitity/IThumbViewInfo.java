// Stand-in for the image preview library's item (com.previewlibrary, not served by any registry
// reached here): the address of a picture to preview.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {

    String getUrl();
}
