package pvcs.test;

import pvcs.vm.vms.CurrentUser;

/*
** This little test program tests the CurrentUser VM class to get the current
** login information
*/
public class CurrentUserTest
{
  public static void main(String[] args)
  {
    try
    {
      CurrentUser cu = new CurrentUser();

      // All three lines carry the "UserId:" label; they print the user id, the login source and
      // the login source value.
      System.out.println("UserId: " + cu.getUserId());
      System.out.println("UserId: " + cu.getLoginSource());
      System.out.println("UserId: " + cu.getLoginSourceValue());
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }
}
