import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * A helper class used to read the license key file.  The key file contains 2
 * lines.
 *  The first line is the license key
 *  The second line is the description
 *
 * The description will be tokenized with ';' as the token separator.  There 
 * are 4 tokens that must be present:
 *
 * 1) Product name
 * 2) Product version
 * 3) Product platform
 * 4) Product edition 
 *
 * A fifth token may be present in the case of an evaluation version.  The fifth
 * token is the date that the evaluation expires.
 */

public class WordWriter_v2_License
{
    //Variables to store the product information
    private static String mDescrip = "";
    private static String mLicenseKey = "";
    private static String mProductName = "";
    private static String mProductVersion = "";
    private static String mProductPlatform = "";
    private static String mProductEdition = "";
    private static String mEvalExpire = "";
        
    /**
     * Parses the license key file
     *
     * @return String The product license key
     */
    public static String getLicenseKey(){
        try{
            // The data file is resolved relative to this class, in the default package.
            InputStreamReader vIsr = new InputStreamReader(
                classForName( "WordWriter_v2_License" )
                .getResourceAsStream( "WordWriter_v2_License.dat" ) );
            BufferedReader vBr = new BufferedReader( vIsr );

            mLicenseKey = vBr.readLine();
            mDescrip = vBr.readLine();

            //Process the product description
            if ( mDescrip != null && mDescrip.length() > 4 ) {
                StringTokenizer vSt = new StringTokenizer( mDescrip, ";" );
                // StringTokenizer skips empty tokens, so ";;" yields no empty field and later
                // fields shift left. With fewer than four tokens, every field keeps its earlier
                // value.
                if ( vSt.countTokens() >= 4 ) {
                    mProductName = vSt.nextToken();
                    mProductVersion = vSt.nextToken();
                    mProductPlatform = vSt.nextToken();
                    mProductEdition = vSt.nextToken();
                    // After four nextToken calls, countTokens counts only what remains. Only the
                    // fifth token is kept; any beyond it are ignored.
                    if ( vSt.countTokens() > 0 ) {
                        mEvalExpire = vSt.nextToken();
                    } 
                }
			}
			
			vIsr.close();
			vBr.close();
        }
        catch(IOException e)
        {
            System.err.println(e);
            e.printStackTrace();
        }
        // Null if the file is empty. After an IOException, this is the value left by an earlier
        // call.
        return mLicenseKey;
    }
	
    public static void main( String[] args )
    {
        getDescription();
        
        if ( mDescrip != null && mDescrip.length() > 4 ) {
            //Print out the product description
            System.out.println( "License File for Example Vendor "
                + mProductName + " " + mProductEdition
                + " " + mProductVersion + " for the "
                + mProductPlatform + " Platform"
            );
            
            //Print out the evaluation period if present
            if ( mEvalExpire.length() > 0 ) {
                // Only the expiry notice goes to standard error.
                System.err.println( "Evaluation period expires on "
                                    + mEvalExpire );
            }
        }
        
        //Print out the license key
        System.out.println( "License Key: " + mLicenseKey );
    }
    
    
    /**
     * Returns the product description 
     *
     * @return String Product description
     */
    public static String getDescription(){

        getLicenseKey();
        return mDescrip;
    }

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error so callers need no checked handler.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
