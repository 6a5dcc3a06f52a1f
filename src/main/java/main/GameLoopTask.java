/*
 * Runs one frame of play on each timer tick. Only when the loading canvas is running, the game
 * canvas is running, and its phase and play state are the running ones does it advance the
 * overlay, the playfield and the backdrop. It then moves the falling goodies, enemies, flyer and
 * health pickup, all through the shared GameCanvas, and ends by repainting. While gameActive is
 * false it counts ticks, and past a two-second limit it shows a billboard instead of the update.
 * The objects stay frozen until the canvas frame counter passes 10.
 */
package main;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

import unnamed.FallingItem;
import unnamed.Flyer;
import unnamed.GameUtil;
import unnamed.HealthPickup;

/**
 * One timer tick of play. The canvas is repainted whenever LoadingCanvas is running, even when a
 * nested gate stops the world update.
 */
final class GameLoopTask
  extends TimerTask {
	private GameCanvas game;
	private int tickCount = 0;
	private int tickLimit = 10;
    GameLoopTask(GameCanvas gamecanvas) {
        game = gamecanvas;
        // This is the number of ticks in two seconds. With a 50 ms tick period it is 40, so
        // counting from 0, the 42nd inactive tick shows the billboard and resets the count.
        tickLimit  = (1000*2)/ GameCanvas.tickPeriod;
    }
    public final void run(){
	if (LoadingCanvas.gameState == LoadingCanvas.stateRunning) {
	if (GameCanvas.isRunning) {
	if (GameCanvas.phase == GameCanvas.phaseRunning) {
        if (GameCanvas.gameState == GameCanvas.statePlaying) {
            if (!GameCanvas.gameActive) {
                if (tickCount > tickLimit) {
                    tickCount = 0;
                    game.showBillboard();
                    game.refresh();
                    return;
                }
                tickCount++;
            }
			
            game.overlay.update();
			
            game.playfield.update();
			
            game.backdrop.scroll();
			
            this.updateObjects();
        }
	}
	}
        
        game.refresh();
    }
	}
    
    private void updateObjects() {
        // Until frameCounter exceeds 10, each call only counts it up, so nothing moves or collides
        // in the first ticks of a run.
        if (10 < game.frameCounter) {
            int loop = 0;
            while (loop < GameCanvas.goodieCount) {
				FallingItem goodie = game.goodies[loop];
				if (goodie.state == goodie.stateFalling) {
					goodie.y += GameCanvas.rowHeight;
					if (goodie.y > GameUtil.screenHeight) {
						// A goodie that falls off the bottom comes back at a random x, at least
						// one sprite width from the left edge, and a random height above the top,
						// and it keeps its row.
						goodie.place(
							GameUtil.randomRange(goodie.sprite.getWidth(), GameUtil.screenWidth - goodie.sprite.getWidth() * 2), 
							-GameUtil.randomRange(goodie.sprite.getHeight(), GameUtil.screenHeight), goodie.row);
					}
				} else if (goodie.state == goodie.stateLanded) 
				{
                    // A caught goodie drifts up and left by rowHeight on each axis per tick,
                    // clamped to the corner just below the advert band. Once it is at or above
                    // that band and at x 0, it splashes and falls again.
                    if (goodie.y <= Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE&&goodie.x<=0) 
                    {
                    goodie.splashing = true;
                    goodie.place(
                        GameUtil.randomRange(goodie.sprite.getWidth(), GameUtil.screenWidth - goodie.sprite.getWidth() * 2), 
                        -GameUtil.randomRange(goodie.sprite.getHeight(), GameUtil.screenHeight), goodie.row);
                    }else
                    {
                      if(goodie.y>=Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE)
                      goodie.y -= GameCanvas.rowHeight;
                      if(goodie.x>=0)
                      goodie.x -= GameCanvas.rowHeight;                        
                     if (goodie.y < Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE) 
                     {
                      goodie.y = Midlet.V_Advert_H+Midlet.V_ADVERT_SPACE;
                     }
                    if (goodie.x < 0) {
                      goodie.x = 0;
                    }
                        
                    }
				}
				// The splash plays one cycle. It advances in the same tick that splashing starts,
				// so a splash sprite at frame 0 moves to 1 before the check below, and it stops
				// only when it wraps back to 0.
				goodie.sprite.nextFrame();
				if (goodie.splashing) {
					goodie.splashSprite.nextFrame();
				}
				if (goodie.splashSprite.getFrame() == 0) {
					goodie.splashing = false;
				}
				loop++;
				Sprite player = game.playfield.player; 
				
				// Only a falling goodie is caught. A catch scores, reverses the animation and lifts
				// the goodie by its height before it drifts to the corner.
				if (goodie.state == goodie.stateFalling && goodie.sprite.collidesWith(player, true)) {
					goodie.owner.onTick(10);
					GameCanvas.goodieScore++;
					goodie.owner.midlet.sound.play(3);
					goodie.sprite.setFrameSequence(goodie.reverseFrames);
					goodie.y -= goodie.sprite.getHeight();
					goodie.state = goodie.stateLanded;
				}
			}
			// Each enemy gets its own index as its path, which sets how often it attacks.
			for (int loop2 = 0; loop2 < game.enemyCount; loop2++) {
				game.enemies[loop2].update(loop2);
				game.enemies[loop2].checkHit(game.playfield.player);
			}
			Flyer flyer = game.flyer;
			if (flyer.flying) {
				// The flyer drifts diagonally by a third of rowHeight on each axis and is recycled
				// once it is below the screen.
				flyer.y += GameCanvas.rowHeight / 3;
				flyer.x += GameCanvas.rowHeight / 3;
				if (flyer.y > GameUtil.screenHeight) {
					flyer.recycle();
				}
			flyer.sprite.nextFrame();
		} else {
			// An idle flyer waits 17 seconds of ticks. With a 50 ms period the timer counts up to
			// 340 and the next tick launches it.
			if (flyer.timer < (17000) / GameCanvas.tickPeriod) {
				flyer.timer++;
			} else {
				flyer.flying = true;
				flyer.timer = 0;
			}
		}
		HealthPickup pickup = game.healthPickup;
		if (pickup.active) {
			pickup.y += GameCanvas.rowHeight;
			if (pickup.y > GameUtil.screenHeight) {
				pickup.place(
					GameUtil.randomRange(pickup.sprite.getWidth(), GameUtil.screenWidth - pickup.sprite.getWidth() * 2), 
					-GameUtil.randomRange(pickup.sprite.getHeight(), GameUtil.screenHeight));
			}
			pickup.sprite.nextFrame();
		} else {
			// An inactive pickup waits 20 seconds of ticks, which is 400 at a 50 ms period, before
			// it starts falling.
			if (pickup.timer < (20000) / GameCanvas.tickPeriod) {
				pickup.timer++;
			} else {
				pickup.active = true;
				pickup.timer = 0;
			}
		}
		Sprite player = game.playfield.player;
		
		// Hiding the sprite stops further catches, because a hidden sprite never collides. Health
		// rises by one and never goes above maxHealth.
		if (pickup.sprite.collidesWith(player, true)) {
			pickup.owner.onTick(10);
			pickup.owner.midlet.sound.play(3);
			pickup.sprite.setVisible(false);
			pickup.y -= pickup.sprite.getHeight();
			if (pickup.owner.currentHealth < pickup.owner.maxHealth) {
				pickup.owner.currentHealth++;
			}
		}
        } else {
            game.frameCounter = game.frameCounter + 1;
        }
    }
}
