package pvcs.util;

import pvcs.i18n.I18n;

/**
 * Hides the actual cipher algorithm
 * used to encrypt the data.
 */

public final class CipherObject
{

  //Cipher Algoritm Abreviations

  public final static byte ALG_XOR             = 1;
  public final static byte ALG_DES             = 2;
  public final static byte ALG_BLOWFISH        = 3;
  public final static byte ALG_3DES            = 4;
  public final static byte ALG_RC4             = 5;

  byte m_algId        = 0;                    //Algorithm Identifier
  private byte[]  m_keyBytes;                 //Key Byte[];
  byte[]  m_encData;                  //Encrypted Data
  private Blowfish m_bf;

    public CipherObject(byte[] keyBytes) {
    m_keyBytes = keyBytes;
    try {
           m_bf = new Blowfish(m_keyBytes);
    } catch (Exception ex) {
          throw(new RuntimeException(ex.getMessage()));
    }
  }
  /**
   * Set the Cipher Algorithm ID.  Only ALG_BLOWFISH is accepted.
   *
   * @param algId ID of the cipher algorithm to use.
   */

  public void setAlgorithm( byte algId ) {
    if (!isValidId(algId) )
      throw(new RuntimeException(I18n.getStr(this,"INVALID_ALG","Invalid Cipher Algorithm")));

    m_algId = algId;
  }

  public boolean isValidId(byte id) {
    boolean rc;

    switch (id) {
      case ALG_BLOWFISH :
        rc = true;
        break;
      default :
        rc = false;

    }
    return(rc);
  }

  public void setDecodedData( byte[] decodedData ) {
     if (decodedData == null || decodedData.length == 0) {
        m_encData = null;
        return;
     }
     m_encData = m_bf.cipherBuffer( decodedData, 0);
     return;
  }
  
  public byte[] getDecodedData() {
     if (m_encData == null ) return(null);
     return(m_bf.cipherBuffer( m_encData, 1 ));
  }
  
  public void setEncodedData( byte[] encodedData ) {
    m_encData = encodedData;
  }

  public byte[] getEncodedData() {
    return(m_encData);
  }

}
