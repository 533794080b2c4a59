/*
 * Runs one player character on a tile stage, where each tile row is read as left x, top y and a
 * type code in column 2, and other sprites are pulled from game.toolManager. The game calls update
 * once per tick. It advances the state held in speed, moves the player with stepForward and moveY,
 * and consults checkFall, isPathClear, isSideClear, isCeilingClear and isBlockedByObject. The key
 * handlers change speed, mode and the movingLeft, movingRight, jumpingSideways and sliding flags
 * that update then reads. Several collision tests also write state: they grab a rope by setting
 * speed 7, snap y onto a tile top, and set the static falling flag that gates jumping. draw picks
 * a 29x37 cell of role.png from speed, mode and frame, and ground level throughout is y 285.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's state lives in speed: 1 idle, 2 walk, 3 hand-off to the game, 4 hit/push, 5 jump, 6
 * walking while above the ground, 7 on a rope. mode is the facing: 1 left (drawn mirrored), 2
 * right. y is the feet, and the frame is drawn from y - height. When active is false, update
 * does nothing and draw shows the death image.
 */
public class Player extends Sprite {
    /**
     * Sprite sheet whose cells draw cuts at column offsets 0, 29, 58 and 87, on rows at y 0 (stand
     * and walk), 74 (push), 111 (jump) and 148 (rope).
     */
    private Image roleImage = GameUtils.loadImage("/images/role.png");
    /**
     * Vertical jump speed passed to moveY each tick in state 5. Landing checks only run once it is
     * 0 or more, so negative values are the rising part. It gains 2 per tick while below 10, so
     * from -15 it runs through odd values and ends at 11, while from -18 it passes 0 and ends at
     * 10.
     */
    public int velocityY;
    /**
     * Set by a left key press and cleared by any key release; the idle branch of update reads it
     * to resume walking left after a drop.
     */
    private boolean movingLeft;
    private boolean movingRight;
    /**
     * Set to 3 by reset and respawn; loseLife deactivates the player once this reaches 0 or below.
     */
    public int lives;
    /**
     * Drawn by drawDeath in place of the sheet whenever active is false.
     */
    private Image dieImage = GameUtils.loadImage("/images/die.png");
    /**
     * Static, so all Player instances share it. checkFall sets it when nothing is underfoot, and
     * landing clears it. While it is set, the up key in idle does not start a jump.
     */
    public static boolean falling = false;
    /**
     * When true, a jump drifts 6 pixels per tick toward the facing side and does not end in idle.
     * It is set by a direction press mid-jump or by hopAway, and cleared by jump, superJump,
     * landing and key release.
     */
    private boolean jumpingSideways;
    /**
     * True while a rope climb key is held. adjustOnRope moves only while it is set, and draw
     * animates the two rope cells only while it is set.
     */
    private boolean sliding;
    /**
     * Drop speed in the idle state. It grows by 2 per tick while below 12, so a drop moves 2, 4,
     * 6, 8, 10, 12, 12 and so on pixels. checkFall zeroes it on landing on a tile, and reaching
     * the ground zeroes it too.
     */
    public int fallSpeed;
    /**
     * Public, so it can be set from outside; while set, the push state stays in place and stops
     * flagging tools.
     */
    public boolean pushBlocked;
    /**
     * Set when velocityY lands exactly on 0. While it is set, a tile hit found by isPathClear
     * moves y to that tile's top + 1 and clears it. Reaching the ground also clears it.
     */
    private boolean atApex;

    /**
     * Puts the player at world x 20 on the ground, idle, facing right, with 3 lives and the 29x37
     * size that every frame offset and collision box below assumes. velocityY, fallSpeed, atApex,
     * jumpingSideways, sliding and frame are left as they were.
     */
    @Override
    public void reset() {
        this.active = true;
        this.pushBlocked = false;
        falling = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.height = 37;
        this.width = 29;
        this.x = 20;  // 角色x坐标（世界坐标系）
        // 285 is the ground line: update clamps to it, and the key handlers treat y == 285 as
        // standing on the ground. With a height of 37, the frame's top edge is at 248.
        this.y = 275 + 10;// 角色y坐标
        this.speed = 1;
        this.mode = 2;
        this.lives = 3;
    }

    /**
     * Each branch draws one 29x37 cell at the screen x that stageRenderer.toScreenX gives for the
     * world x, with the top at y - height. Speed 3 has no case, so nothing is drawn in that state.
     */
    @Override
    public void draw(Graphics g) {

        if (this.active) {
            switch (this.speed) {
                case 1: // idle
                    // Only modes 1 and 2 have a case here. If mode has been left at a rope value
                    // of 7 or 8 when the state changes, nothing is drawn.
                    switch (this.mode) {
                        case 1:
                            GameUtils.drawImageMirrored(g, this.roleImage,game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 0, this.width, this.height);
                            break;
                        case 2:
                            GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 0, this.width, this.height);
                            break;
                    }
                    break;
                case 2: // 走路
                case 6:
                    // Drawing a walk state clears pushBlocked.
                    this.pushBlocked = false;
                    // The walk frames 0 to 3 map to x offsets 29, 58, 87 and 58, so the middle
                    // pose is shown again on the way back through the cycle.
                    switch (this.mode) {
                        case 1:
                            switch (this.frame) {
                                case 0:
                                    GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 29, 0, this.width, this.height);
                                    break;
                                case 1:
                                    GameUtils.drawImageMirrored(g, this.roleImage,game.stageRenderer.toScreenX(this.x), this.y - this.height, 58, 0, this.width, this.height);
                                    break;
                                case 2:
                                    GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x),this.y - this.height, 87, 0, this.width, this.height);
                                    break;
                                case 3:
                                    GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 58, 0, this.width, this.height);
                                    break;
                            }
                            break;
                        case 2:
                            switch (this.frame) {
                                case 0:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 29, 0, this.width, this.height);
                                    break;
                                case 1:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 58, 0, this.width, this.height);
                                    break;
                                case 2:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 87, 0, this.width, this.height);
                                    break;
                                case 3:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 58, 0, this.width, this.height);
                                    break;
                            }
                            break;
                    }
                    break;
                // Push uses two cells on row 74, at x offsets 0 and 29, chosen by frame 0 or 1.
                case 4: //出工
                    switch (this.mode) {
                        case 1:
                            switch (this.frame) {
                                case 0:
                                    GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 74, this.width, this.height);
                                    break;
                                case 1:
                                    GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 29, 74, this.width, this.height);
                                    break;
                            }
                            break;
                        case 2:
                            switch (this.frame) {
                                case 0:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 74, this.width, this.height);
                                    break;
                                case 1:
                                    GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 29, 74, this.width, this.height);
                                    break;
                            }
                            break;
                    }
                    break;
                // One fixed pose on row 111 covers both rising and falling.
                case 5: //跳
                    switch (this.mode) {
                        case 1:
                            GameUtils.drawImageMirrored(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 111, this.width, this.height);
                            break;
                        case 2:
                            GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 111, this.width, this.height);
                            break;
                    }
                    break;

                // The rope case ignores mode, because the rope keys set mode to 7 or 8. It is also
                // never mirrored.
                case 7: //在绳子上
                    if (sliding) {
                        switch (this.frame) {
                            case 0:
                                GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 148, this.width, this.height);
                                break;
                            case 1:
                                GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 29, 148, this.width, this.height);
                                break;
                        }
                    }else {
                        GameUtils.drawRegion(g, this.roleImage, game.stageRenderer.toScreenX(this.x), this.y - this.height, 0, 148, this.width, this.height);
                    }
                    break;
            }
        } else {
            this.drawDeath(g);

        }
    }


    /**
     * Nothing moves while active is false. Otherwise one branch runs per tick, chosen by speed,
     * and each branch may change speed for the next tick.
     */
    @Override
    public void update() {
        if (this.active) {
            switch (this.speed) {
                case 1: { // idle
                    //落台阶
                    if (this.y < 275 + 10) { // 如果没有落到地面
                        // Above the ground, checkFall both tests for support and, on finding it,
                        // moves y to that tile's top + 1. With no support, the player drops by the
                        // growing fallSpeed.
                        if (this.checkFall(game.stageRenderer.currentTiles)) {
                            if (this.fallSpeed < 12) {
                                this.fallSpeed += 2;
                            }
                            this.moveY(this.fallSpeed);
                        } else {
                            falling = false;
                            // On landing on a tile, a held direction resumes as state 6 rather
                            // than 2, since the player is still above the ground. If both flags
                            // are set, the right-hand block runs last and wins. A rope grab that
                            // checkFall made with speed 7 is overwritten here when a direction is
                            // held.
                            if (this.movingLeft) {
                                this.setMode((byte) 1);
                                this.speed = 6;
                                this.frame = 0;
                            }
                            if (this.movingRight) {
                                this.setMode((byte) 2);
                                this.speed = 6;
                                this.frame = 0;
                            }
                        }
                    }

                    //落地
                    if (this.y >= 275 + 10) {
                        this.y = 275 + 10;
                        this.atApex = false;
                        falling = false;
                        this.fallSpeed = 0;
                        if (this.movingLeft) {
                            this.setMode((byte) 1);
                            this.speed = 2;
                            this.frame = 0;
                        }
                        if (this.movingRight) {
                            this.setMode((byte) 2);
                            this.speed = 2;
                            this.frame = 0;
                        }
                    }
                   break;
                }
                case 2: // 走路
                    // The walk never calls checkFall, so state 2 assumes the player stays on the
                    // ground line.
                    this.nextFrame(3);
                    switch (this.mode) {
                        case 1:
                            // stepForward moves 6 pixels toward the facing direction, only while
                            // tiles and objects both leave room.
                            if (this.isSideClear(game.stageRenderer.currentTiles) && !isBlockedByObject(game.toolManager)) {
                                this.stepForward();
                            }
                            break;
                        case 2:
                            if (this.isSideClear(game.stageRenderer.currentTiles) && !isBlockedByObject(game.toolManager)) {
                                this.stepForward();
                            }
                            break;
                    }
                    //碰到barricade 停止
                    if (isBlockedByObject(game.toolManager)) {
                        // A tool in the way turns the walk into the push state, starting at push
                        // frame 0.
                        this.speed = 4;
                        this.frame = 0;
                    }
                    break;
                case 3: // 跳跃出继续
                    // Writes 7 into game.state on every tick spent here, and onKeyReleased leaves
                    // speed unchanged while it is 3.
                    game.state = 7;
                    break;
                case 4: // 砸
                    // The push animation alternates between frames 0 and 1.
                    this.nextFrame(1);
                    if (this.y < 275 + 10) {
                        // Above the ground, the push continues only while something is underfoot.
                        // Without support it falls back to idle, and the idle branch handles the
                        // drop from the next tick.
                        if (!this.checkFall(game.stageRenderer.currentTiles)) {
                            switch (this.mode) {
                                case 1:
                                    // While pushBlocked is set, the player neither advances nor
                                    // pushes.
                                    if (!this.pushBlocked) {
                                        this.stepForward();
                                        this.setLeftContact(game.toolManager);
                                    }
                                    break;
                                case 2:
                                    if (!this.pushBlocked) {
                                        this.stepForward();
                                        this.setRightContact(game.toolManager);
                                    }
                                    break;
                            }
                        } else {
                            // Returning to idle here starts the drop on the following tick, with
                            // fallSpeed carried over.
                            this.speed = 1;
                        }
                    } else {
                        // On the ground there is no support check. The player steps 6 pixels
                        // without consulting isSideClear and sets the push flag on every
                        // overlapping tool, once on each tick.
                        switch (this.mode) {
                            case 1:
                                if (!this.pushBlocked) {
                                    this.stepForward();
                                    this.setLeftContact(game.toolManager);
                                }
                                break;
                            case 2:
                                if (!this.pushBlocked) {
                                    this.stepForward();
                                    this.setRightContact(game.toolManager);
                                }
                                break;
                        }
                    }
                    break;
                case 5: //跳
                    switch (this.mode) {
                        case 1:
                            // Touching the underside of a plank replaces the speed with 5, so the
                            // rise turns straight into a fall. From 5 the speed climbs 7, 9, 11.
                            if (!this.isCeilingClear(game.stageRenderer.currentTiles)) {
                                this.velocityY = 5;
                            }
                            // Taking moveY as a shift of y by its argument, a jump from the ground
                            // at -15 moves -13, -11 and on to -1, peaking 49 pixels up at 236. It
                            // then moves 1, 3, 5, 7, 9 and 11 to reach 272, and the next move of
                            // 11 gives 283, which the check below snaps to 285.
                            if (this.velocityY < 10) {
                                this.velocityY += 2;
                            }
                            this.moveY(this.velocityY);
                            // An exact 0 only occurs on an even run such as superJump's -18, or
                            // after an isPathClear call set speed 7 and the rope branch reset
                            // velocityY.
                            if (this.velocityY == 0) {
                                this.atApex = true;
                            }
                            // Tile landings are tested only while moving down, so the player can
                            // pass up through tiles while rising.
                            if (this.velocityY >= 0) {
                                if (!this.isPathClear(game.stageRenderer.currentTiles)) {
                                    // isPathClear may already have set the rope state, and this
                                    // assignment replaces it. Without jumpingSideways, resetState
                                    // then leaves the player idle; with it, speed stays 6 and the
                                    // walk on the tile continues.
                                    this.speed = 6;
                                    if (!this.jumpingSideways) {
                                        this.resetState();
                                    } else {
                                        this.jumpingSideways = false;
                                        this.frame = 0;
                                    }

                                } else if (this.y >= 275) {
                                    // The threshold is 275, 10 above the ground line, so any fall
                                    // that reaches within 10 pixels of the ground is snapped onto
                                    // it.
                                    this.atApex = false;
                                    this.y = 275 + 10;
                                    // Unlike the tile branch, speed is not changed here. A
                                    // sideways landing clears the flag and stays in state 5, and
                                    // on the next tick this branch runs again and calls
                                    // resetState.
                                    if (!this.jumpingSideways) {
                                        this.resetState();
                                    } else {
                                        this.jumpingSideways = false;
                                        this.frame = 0;
                                    }
                                }
                            }

                            // While jumping sideways, every tick with a clear side moves the
                            // player 6 pixels toward the facing direction.
                            if (this.jumpingSideways) {
                                if (this.isSideClear(game.stageRenderer.currentTiles)) {
                                    this.stepForward();
                                }
                            }
                            break;
                        // Mirrors the left-facing case step for step; only the direction of
                        // stepForward differs, through mode.
                        case 2:
                            if (!this.isCeilingClear(game.stageRenderer.currentTiles)) {
                                this.velocityY = 5;
                            }
                            if (this.velocityY < 10) {
                                this.velocityY += 2;
                            }

                            this.moveY(this.velocityY);
                            if (this.velocityY == 0) {
                                this.atApex = true;
                            }
                            if (this.velocityY >= 0) {
                                if (!this.isPathClear(game.stageRenderer.currentTiles)) {
                                    this.speed = 6;
                                    if (!this.jumpingSideways) {
                                        this.resetState();
                                    } else {
                                        this.jumpingSideways = false;
                                        this.frame = 0;
                                    }
                                } else if (this.y >= 275) {
                                    this.atApex = false;
                                    this.y = 275 + 10;
                                    if (!this.jumpingSideways) {
                                        this.resetState();
                                    } else {
                                        this.jumpingSideways = false;
                                        this.frame = 0;
                                    }
                                }
                            }
                            if (this.jumpingSideways) {
                                if (this.isSideClear(game.stageRenderer.currentTiles)) {
                                    this.stepForward();
                                }
                            }
                            break;
                    }
                    break;
                case 6: //超出台阶
                    this.nextFrame(3);
                    // Each tick re-checks the support under the feet. Walking off the tile's edge
                    // drops back to idle, and the idle branch then drops the player.
                    if (!this.checkFall(game.stageRenderer.currentTiles)) {
                        switch (this.mode) {
                            case 1:
                                if (this.isSideClear(game.stageRenderer.currentTiles)&&!isBlockedByObject(game.toolManager)) {
                                    this.stepForward();
                                }
                                break;
                            case 2:
                                if (this.isSideClear(game.stageRenderer.currentTiles)&&!isBlockedByObject(game.toolManager)) {
                                    this.stepForward();
                                }
                                break;
                        }
                    } else {
                        // A rope grab by checkFall sets speed 7 and returns false, so the walk
                        // above still takes its step in that tick.
                        this.speed = 1;
                    }
                    //碰到barricade 停止
                    if (isBlockedByObject(game.toolManager)) {
                        this.speed = 4;
                        this.frame = 0;
                    }
                    break;
                // The field mode is passed in, so 7 climbs, 8 descends, and a facing value of 1 or
                // 2 leaves the player still on the rope.
                case 7: //在绳子上

                    //运动
                    this.nextFrame(1);

                    //检查是否到绳子尽头
                    this.adjustOnRope(game.stageRenderer.currentTiles,mode);

                    break;
            }
        }

    }
    /**
     * With MIDP's anchor 0, treated as top-left, the image's top edge is placed 31 pixels above
     * the feet.
     */
    private void drawDeath(Graphics g) {
        g.drawImage(this.dieImage, this.game.stageRenderer.toScreenX(this.x), this.y - 31, 0);
    }

    /**
     * Only states 1, 5 and 7 respond to keys. A press in a walk, push or state 3 is ignored until
     * release returns the player to idle.
     */
    public void  onKeyPressed(int keyCode) {
        switch (this.speed) {
            case 1:
                switch (keyCode) {
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        // The static falling flag, set by checkFall, keeps the player from jumping
                        // while a drop is in progress.
                        if (!falling) {
                            jump(); // 进入 JUMP 状态
                        }
                        break;
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        this.movingLeft = true;
                        // Turning from right to left adds 8 to x, and the right key subtracts 8
                        // when turning back. A turn and a return therefore cancel out, and
                        // pressing the facing direction again does not shift x.
                        if (this.mode == 2) {
                            this.x += 8;

                        }
                        this.setMode((byte) 1);
                        // The later checks override earlier ones: ground gives 2, a tile hit gives
                        // 6, and a tool in the way gives 4. Above the ground with a clear path,
                        // speed stays 1, so the idle branch drops the player and then resumes
                        // walking through movingLeft.
                        if (this.y == 275 + 10) {
                            this.speed = 2;
                        }
                        // isPathClear can itself set speed 7 on a rope or snap y when atApex is
                        // set, before its false result is turned into 6 here.
                        if (!this.isPathClear(game.stageRenderer.currentTiles)) {
                            this.speed = 6;
                        }
                        //碰到barricade 停止

                        if (isBlockedByObject(game.toolManager)) {
                            // A blocking tool outranks the other outcomes and starts the push
                            // immediately, from frame 0.
                            this.speed = 4;
                        }
                        this.frame = 0;
                        break;
                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        this.movingRight = true;
                        if (this.mode == 1) {
                            this.x -= 8;
                        }
                        this.setMode((byte) 2);
                        if (this.y == 275 + 10) {
                            this.speed = 2;
                        }
                        if (!this.isPathClear(game.stageRenderer.currentTiles)) {
                            this.speed = 6;
                        }
                        //碰到barricade 停止
                        if (isBlockedByObject(game.toolManager)) {
                            this.speed = 4;
                        }
                        this.frame = 0;
                        break;
                }
                break;
            // Mid-jump, only left and right are handled. Up or a second jump does nothing until
            // the player lands.
            case 5:
                switch (keyCode) {
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        this.movingLeft = true;
                        if (this.mode == 2) {
                            this.x += 8;
                        }
                        this.setMode((byte) 1);
                        // A direction pressed mid-jump sets jumpingSideways. That keeps the state-6
                        // walk on landing and moves the player that way while the side is clear.
                        this.jumpingSideways = true;
                        this.frame = 0;
                        break;
                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        this.movingRight = true;
                        if (this.mode == 1) {
                            this.x -= 8;
                        }
                        this.setMode((byte) 2);
                        this.jumpingSideways = true;
                        this.frame = 0;
                        break;
                }
                break;
            case 7: // 绳子
                switch (keyCode) {
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        // mode is reused as the rope direction, 7 up and 8 down. After a release
                        // it keeps that value, so the next press of up or down sets the direction
                        // again before sliding resumes.
                        this.mode = 7;
                        this.sliding = true;
                        break;

                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        if (this.mode == 2) {
                            this.x += 8;
                        }
                        this.mode = 1;
                        // Leaving the rope is a jump at -15 with jumpingSideways set.
                        this.hopAway();
                        break;
                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        if (this.mode == 1) {
                            this.x -= 8;
                        }
                        this.mode = 2;
                        this.hopAway();
                        break;
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        // Down sets the descending rope direction, which adjustOnRope follows
                        // until the feet reach 52 below the rope top.
                        this.mode = 8;
                        this.sliding = true;
                        break;

                }
        }

    }


    /**
     * Any released key ends the current action, whichever key it is: walk and push return to idle,
     * a jump stops drifting but keeps falling, and a rope slide stops.
     */
    public void  onKeyReleased(int keyCode) {
        if (this.speed != 3) {
            switch (this.speed) {
                case 2:
                case 4:
                case 6:
                    this.speed = 1;
                    this.frame = 0;
                    break;
                case 5:
                    this.jumpingSideways = false;
                    this.frame = 0;
                    break;
                case 7:
                    this.sliding = false;
                    break;
            }
        }
        // Both direction flags are cleared on every release, including in state 3, so the idle
        // drop does not resume walking afterward.
        this.movingLeft = false;
        this.movingRight = false;
    }

    /**
     * Scans the tile rows in order and returns false at the first one that meets the player's
     * facing-side box, or true when none does. The box is narrower than the frame: facing left it
     * spans x+7 to x+13, facing right x+16 to x+22. In any mode other than 1 or 2, no tile counts
     * as a hit.
     */
    public boolean isPathClear(int[][] currentTiles) {
        int i = 0;
        while (i < currentTiles.length) {
            switch (currentTiles[i][2]) {
                case 7: // 绳子
                    int ropeX = currentTiles[i][0], ropeTopY = currentTiles[i][1];
                    // The window is closed at both ends: the head must be at or below the rope top
                    // and the feet at most 52 below it. With a height of 37, that leaves feet
                    // positions from ropeTop+37 to ropeTop+52.
                    if ((ropeTopY + 52 >= this.y) && (this.y - this.height >= ropeTopY)) // 只有在绳子范围内才判定，不是的话player void 判定直接过滤
                    {
                        switch (this.mode) {
                            case 1: // left
                                // Facing left, x from ropeX-4 to ropeX+5 grabs the rope. The grab
                                // sets x to ropeX + (19-29)/2 - 2 = ropeX - 7. That value lies
                                // outside the range, so the equality test is what keeps a player
                                // already placed on the rope recognized.
                                if (((this.x + 5) > ropeX && (this.x + 13) < (ropeX + 19)) || ((this.x) == ropeX + (19 - this.width) / 2 - 2)) {
                                    this.game.player.x = ropeX + (19 - this.width) / 2 - 2;
                                    this.speed = 7;
                                    return false;
                                }
                                break;
                            case 2: // right
                                // Facing right, the range is ropeX-14 to ropeX-5, and the grab
                                // places the player at the same ropeX - 7.
                                if (((this.x + 15) > ropeX && (this.x + 23) < (ropeX + 19)) || ((this.x) == ropeX + (19 - this.width) / 2 - 2)) {
                                    this.game.player.x = ropeX + (19 - this.width) / 2 - 2;
                                    this.speed = 7;
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 8: // 横着的板子
                    int plankLeftX = currentTiles[i][0], plankTopY = currentTiles[i][1];
                    // Planks are 40 wide and 10 tall, with the same narrow facing-side box as the
                    // other tile types.
                    int plankRightX = plankLeftX + 40;
                    int plankBottomY = plankTopY + 10;
                    switch (this.mode) {
                        case 1:
                            if ((plankRightX >= this.x + 7) && ((this.x + this.width - 16) >= plankLeftX)) //Mario's Head collided with Brick
                            {
                                // The feet must be within 10 pixels of the plank top, either way,
                                // and the head at or above the plank bottom.
                                if ((plankBottomY >= (this.y - this.height)) && (this.y >= (plankTopY - 10))) {

                                    if ((this.y <= plankTopY + 10)) {
                                        if (this.atApex) {
                                            // Only at the apex is the player lifted onto the plank
                                            // top + 1, the same resting height checkFall uses.
                                            // Otherwise the hit is only reported.
                                            this.y = (currentTiles[i][1] + 1);
                                            this.atApex = false;
                                        }
                                        return false;
                                    }
                                }
                            }
                            break;
                        case 2:
                            if ((plankRightX > this.x + 16) && (this.x + this.width - 7) > plankLeftX) //Mario's Head collided with Brick
                            {
                                if ((plankBottomY >= (this.y - this.height)) && (this.y >= (plankTopY - 10))) {
                                    if ((this.y <= plankTopY + 10)) {
                                        if (this.atApex) {
                                            this.y = currentTiles[i][1] + 1;
                                            this.atApex = false;
                                        }
                                        return false;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 9: // 台阶
                    int stairLeftX = currentTiles[i][0], stairTopY = currentTiles[i][1];
                    // Type 9 is 49 wide, and its box reaches 98 below its top y.
                    int stairRightX = stairLeftX + 49;
                    int stairBottomY = stairTopY + 98;
                    switch (this.mode) {
                        case 1:
                            if (stairRightX >= (this.x + 7) && ((this.x + this.width - 16) >= stairLeftX)) //Mario's Head collided with Brick
                            {
                                if ((stairBottomY >= (this.y - this.height)) && ((this.y + 5) >= stairTopY)) {
                                    if (this.atApex) {
                                        this.y = (currentTiles[i][1] + 1);
                                        this.atApex = false;
                                    }
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((stairRightX) >= (this.x + 16) && ((this.x + this.width - 7) >= stairLeftX)) //Mario's Head collided with Brick
                            {
                                if ((stairBottomY >= (this.y - this.height)) && ((this.y + 5) >= stairTopY)) {
                                    if (this.atApex) {
                                        this.y = (currentTiles[i][1] + 1);
                                        this.atApex = false;
                                    }
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Types 10 and 11 never block movement here. isAtDoor tests type 10 on its own.
                case 10: // 门
                    break;
                case 11:
                    break;
                default:
                    // Every other type code, including everything below 7, is treated as a 31x23
                    // block. The hit band runs from feet above top-10 to feet at top+60, the head
                    // reaching the block's bottom.
                    int blockLeftX = currentTiles[i][0], blockTopY = currentTiles[i][1];
                    int blockRightX = blockLeftX + 31, blockBottomY = blockTopY + 23;
                    switch (this.mode) {
                        case 1:
                            if ((this.x + this.width - 16) > blockLeftX && (this.x + 7) < blockRightX) {
                                if ((this.y + 10) > blockTopY && (this.y - this.height) <= blockBottomY) {
                                    if (this.atApex) {
                                        this.y = (currentTiles[i][1] + 1);
                                        this.atApex = false;
                                    }
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((this.x + this.width - 7) > blockLeftX && (this.x + 16) < blockRightX) {
                                if ((this.y + 10) > blockTopY && (this.y - this.height) <= blockBottomY) {
                                    if (this.atApex) {
                                        this.y = (currentTiles[i][1] + 1);
                                        this.atApex = false;
                                    }
                                    return false;
                                }
                            }
                            break;
                    }
            }//end switch
            i++;
        }
        return true;
    }
    /**
     * Moves 2 pixels per tick along the held rope while sliding is held. Going up (mode 7), it stops
     * once y is within 10 of the rope top; going down (mode 8), it stops when y reaches the rope top +
     * 52. The loop bound comes from game.stageRenderer.currentTiles, so the argument must be at least that
     * long.
     */
    public void adjustOnRope(int[][] currentTiles, int mode) {
        // The loop bound reads the renderer's table, while the rows come from the argument. update
        // passes that same table.
        for (int k = 0; k < this.game.stageRenderer.currentTiles.length; k++) {
            switch (currentTiles[k][2]) {
                case 7: // 绳子
                    int ropeX = currentTiles[k][0], ropeTopY = currentTiles[k][1];
                    // Only the rope whose 19-pixel column the body overlaps is held; the others are skipped.
                    if (this.x >= ropeX + 19 || this.x + this.width <= ropeX) {
                        break;
                    }
                    // This parameter shadows the mode field. If the body overlaps several rope
                    // rows, each one applies its own 2-pixel move in the same tick.
                    switch (mode) {
                        case 7: //爬上绳子
                            // Climbing stops once the feet are 10 pixels or less below the rope
                            // top. For a top at 100, the last step up leaves y at 110 or 109.
                            if ((this.y - 10) > ropeTopY && sliding) {
                                this.moveY(-2);
                            }
                            break;
                        case 8: //下绳子
                            if (((ropeTopY + 52) > this.y) && sliding) {
                                this.moveY(2);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks for a tile under the feet rather than in front. A supporting plank, stair or block
     * sets y to that tile's top + 1, zeroes fallSpeed and returns false. A rope in reach sets
     * speed 7 and returns false without moving x. Only when no row supports the player does it set
     * falling and return true, so any caller that sees true also leaves falling set.
     */
    public boolean checkFall(int[][] currentTiles) {
        int i = 0;
        while (i < currentTiles.length) {
            switch (currentTiles[i][2]) {
                case 7: // 绳子
                    int ropeX = currentTiles[i][0], ropeTopY = currentTiles[i][1];
                    // This uses the same 15-pixel vertical window and the same horizontal grab
                    // ranges as isPathClear, so a falling player is caught by a rope in passing.
                    if ((ropeTopY + 52 >= this.y) && (this.y - this.height >= ropeTopY)) // 只有在绳子范围内才判定，不是的话player void 判定直接过滤
                    {
                        switch (this.mode) {
                            case 1: // left
                                if (((this.x + 5) > ropeX && (this.x + 13) < (ropeX + 19)) || (((this.x) == ropeX + (19 - this.width) / 2 - 2))) {
                                    this.speed = 7;
                                    return false;
                                }
                                break;
                            case 2: // right
                                if (((this.x + 15) > ropeX && (this.x + 23) < (ropeX + 19)) || (((this.x) == ropeX + (19 - this.width) / 2 - 2))) {
                                    this.speed = 7;
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;

                case 8: // 横着的板子
                    int plankLeftX = currentTiles[i][0], plankTopY = currentTiles[i][1];
                    int plankRightX = plankLeftX + 40;
                    int plankBottomY = plankTopY + 10;
                    switch (this.mode) {
                        case 1:
                            if (((plankRightX >= (this.x + 7)) && ((this.x + this.width - 16) >= plankLeftX))) {
                                // A plank catches feet from 5 above its top to 10 below it. For a
                                // top of 200, y from 195 to 210 is caught and set to 201.
                                if ((plankBottomY >= this.y) && ((this.y + 5) >= plankTopY)) {
                                    this.fallSpeed = 0;
                                    y = currentTiles[i][1] + 1;
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((plankRightX > (this.x + 16)) && ((this.x + this.width - 7) >= plankLeftX)) {
                                if ((plankBottomY >= this.y) && ((this.y + 5) >= plankTopY)) {
                                    fallSpeed = 0;
                                    y = currentTiles[i][1] + 1;
                                    return false;
                                }
                            }
                            break;
                    }
                    break;
                case 9: // 台阶
                    int stairLeftX = currentTiles[i][0], stairTopY = currentTiles[i][1];
                    int stairRightX = stairLeftX + 49;
                    int stairBottomY = stairTopY + 98;
                    switch (this.mode) {
                        case 1:
                            if ((stairRightX >= (this.x + 7)) && ((this.x + this.width - 16) >= stairLeftX)) {
                                if ((stairBottomY >= this.y) && ((this.y + 5) >= stairTopY)) {
                                    y = currentTiles[i][1] + 1;
                                    fallSpeed = 0;
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((stairRightX > (this.x + 16)) && ((this.x + this.width - 7) >= stairLeftX)) {
                                if ((stairBottomY >= this.y) && ((this.y + 5) >= stairTopY)) {
                                    y = currentTiles[i][1] + 1;
                                    fallSpeed = 0;
                                    return false;
                                }
                            }
                            break;
                    }
                    break;
                case 10: // 门
                    break;
                case 11:
                    break;
                default:
                    int blockLeftX = currentTiles[i][0], blockTopY = currentTiles[i][1];
                    // Blocks here reach only 20 below their top, against 23 in isPathClear. Feet
                    // from top-4 to top+20 are caught, so for a top of 200, y from 196 to 220
                    // becomes 201.
                    int blockRightX = blockLeftX + 31, blockBottomY = blockTopY + 20;
                    switch (this.mode) {
                        case 1:
                            if ((this.x + this.width - 16) > blockLeftX && (this.x + 7) < blockRightX) {
                                if ((this.y + 5) > blockTopY && this.y <= blockBottomY) {
                                    y = currentTiles[i][1] + 1;
                                    fallSpeed = 0;
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((this.x + this.width - 7) > blockLeftX && (this.x + 16) < blockRightX) {
                                if ((this.y + 5) > blockTopY && this.y <= blockBottomY) {

                                    y = currentTiles[i][1] + 1;
                                    fallSpeed = 0;
                                    return false;
                                }
                            }
                            break;
                    }
            }//end switch
            i++;
        }
        // This is reached only when no row returned first, so a player standing on any tile does
        // not set the flag.
        falling = true;
        return true;
    }

    public boolean isCeilingClear(int[][] currentTiles) {
        // Only planks, type 8, can stop a rising jump. The loop bound is taken from the renderer's
        // table, as in adjustOnRope.
        for (int i = 0; i < this.game.stageRenderer.currentTiles.length; i++) {
            switch (currentTiles[i][2]) {
                case 8:

                    int plankLeftX = currentTiles[i][0],plankTopY = currentTiles[i][1];
                    switch (this.mode) {
                        case 1:
                            if ((this.x + this.width - 16) >= plankLeftX && (this.x + 7) <= (plankLeftX + 40)) {
                                // The test is true while the body straddles the plank's top line.
                                // For a top of 200, that means feet from 202 to 240 with the head
                                // no lower than 203.
                                if ((this.y - this.height) <= plankTopY + 3 && this.y > (plankTopY + 1)) {
                                    return false;
                                }
                            }
                            break;
                        case 2:
                            if ((this.x + this.width - 7) >= plankLeftX && (this.x + 16) <= (plankLeftX + 40)) {
                                if ((this.y - this.height) <= plankTopY + 3 && this.y > (plankTopY + 1)) {
                                    return false;
                                }
                            }
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Tests only the side the player faces, against blocks (type below 7), planks (8) and stairs
     * (9), and returns false at the first hit. Ropes, doors and type 11 never block sideways.
     */
    public boolean isSideClear(int[][] currentTiles) {
        int i = 0;
        while (i < currentTiles.length) {
            // With a width of 29, a left-facing hit needs x+11 past the block's left edge and x at
            // or before its right edge.
            if (currentTiles[i][2] < 7) { //准备工作
                int blockLeftX = currentTiles[i][0], blockTopY = currentTiles[i][1];
                int blockRightX = blockLeftX+31,blockBottomY = blockTopY+23;
                switch (this.mode) {
                    case 1:
                        if ((this.x + this.width - 18) > blockLeftX && this.x <= blockRightX) {//Mario's Left hand collided with Brick
                            // The feet must be strictly below top+1. A player resting on a block,
                            // whom checkFall placed at top+1, is therefore not stopped by that
                            // same block. For a top of 200, feet from 202 to 232 are blocked.
                            if (this.y > blockTopY + 1 && this.y < blockBottomY + 10) {
                                return false;
                            }
                        }
                        break;
                    case 2:
                        if ((this.x + this.width) >= blockLeftX && this.x < (blockRightX - 18)) {//Mario's RIGHT hand collided with Brick
                            if (this.y > blockTopY + 1 && this.y < blockBottomY + 10) {
                                return false;
                            }
                        }
                        break;
                }
            }
            if (currentTiles[i][2] == 8) {
                int plankLeftX = currentTiles[i][0], plankTopY = currentTiles[i][1];
                int plankRightX = plankLeftX+40,plankBottomY = plankTopY+10 ;
                switch (this.mode) {
                    case 1:
                        if ((this.x + this.width - 16) >= plankLeftX && this.x <= plankRightX) {//Mario's Left hand collided with Brick
                            // Plank sides block while the feet are below top+1 and the head is
                            // less than 5 above the plank bottom. For a top of 200, that is y from
                            // 202 to 41 above the bottom, which is 241.
                            if (this.y > plankTopY + 1 && this.y - this.height + 5 < plankBottomY) {
                                return false;
                            }
                        }
                        break;
                    case 2:
                        if ((this.x + this.width) >= plankLeftX && this.x <= (plankRightX - 16)) {//Mario's RIGHT hand collided with Brick
                            if (this.y > plankTopY + 1 && this.y - this.height + 5 < plankBottomY) {
                                return false;
                            }
                        }
                        break;
                }
            }
            if (currentTiles[i][2] == 9) {
                int stairLeftX = currentTiles[i][0], stairTopY = currentTiles[i][1];
                int stairRightX = stairLeftX+49, stairBottomY = stairTopY + 98;
                switch (this.mode) {
                    case 1:
                        if ((this.x + this.width - 16) >= stairLeftX && this.x <= stairRightX) {//Mario's Left hand collided with Brick
                            // A stair blocks over its whole 98-pixel height plus 10, so for a top
                            // of 200, feet from 202 to 307 are stopped.
                            if (this.y > stairTopY + 1 && this.y < stairBottomY + 10) {
                                return false;
                            }
                        }
                        break;
                    case 2:
                        if ((this.x + this.width) >= stairLeftX && this.x < (stairRightX - 18)) {//Mario's RIGHT hand collided with Brick
                            if (this.y > stairTopY + 1 && this.y < stairBottomY + 10) {
                                return false;
                            }
                        }
                        break;
                }
            }
            ++i;
        }
        return true;
    }


    /**
     * Returns true at the first type 10 row whose anchor point, left x + 28, lies within 10 of the
     * player's x. For a door at x 100, any x from 118 to 138 qualifies.
     */
    public boolean isAtDoor(int[][] currentTiles) {
        for (int i = 0; i < this.game.stageRenderer.currentTiles.length; i++) {
            // The ternary maps type 10 to case 10 and every other type to 0. Case 10 runs on into
            // default, which only breaks.
            switch (10 == currentTiles[i][2] ? 10 : 0) {
                case 10:
                    int doorLeftX = currentTiles[i][0];
                    if ((this.x >= doorLeftX + 28 - 10) && (this.x <= doorLeftX + 28 + 10)) {
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Restores lives, active and the idle state only. Position, facing, fallSpeed and the static
     * falling flag keep their values.
     */
    public void respawn() {
        this.lives = 3;
        this.active = true;
        this.speed = 1; // 恢复到 STATE_IDLE
    }

    public void loseLife() {
        this.lives -= 1;
        if (this.lives <= 0) {
            // When lives reach 0, or go below it, the player stops updating and draws the death
            // image, and the game is told through onPlayerDeath.
            active = false;
            game.onPlayerDeath();
        }
    }

    /**
     * Only tools whose speed is 7 can block. A tool blocks when it overlaps the player's
     * facing-side box and the player's feet lie between the tool's top (y - height) and 10 below
     * the tool's y.
     */
    public boolean isBlockedByObject(ToolManager toolManager) {
        for (int i = 0; i < toolManager.sprites.size(); i++) {
            ToolSprite tool = (ToolSprite) toolManager.sprites.elementAt(i);
            if (tool.speed == 7) {
                switch (this.mode) {
                    case 1: // 面向左
                        if (tool.blockedAbove) {
                            // Facing left, the tool must overlap x to x+13, and its right edge
                            // must lie left of the player's right edge.
                            if ((tool.x < (this.x + this.width - 16)) && ((tool.x + tool.width) > this.x)
                                    && (tool.y - tool.height <= this.y) && ((tool.y + 10) >= this.y))
                                if ((tool.x + tool.width) < (this.x + this.width)) {
                                    return true;
                                }
                        } else {
                            if ((tool.x < (this.x + this.width - 16)) && ((tool.x + tool.width) > this.x) && (tool.y - tool.height <= this.y) && ((tool.y + 10) >= this.y))
                                if ((tool.x + tool.width) < (this.x + this.width)) {
                                    return true;
                                }
                        }

                        break;
                    case 2: // right
                        if (tool.blockedAbove) {
                            // Facing right, the tool must overlap x+16 to x+29, and its left edge
                            // must lie right of the player's x.
                            if (tool.x < this.x + this.width && ((tool.x + tool.width) > (this.x + 16)) && (tool.y - tool.height <= this.y) && ((tool.y + 10) >= this.y))
                                if ((tool.x) > this.x) {
                                    return true;
                                }
                        } else {
                            if (tool.x < this.x + this.width && ((tool.x + tool.width) > (this.x + 16)) && (tool.y - tool.height <= this.y) && ((tool.y + 10) >= this.y))
                                if ((tool.x) > this.x) {
                                    return true;
                                }
                        }

                        break;
                }
            }
        }
        return false;
    }


    /**
     * Jumps are started only from idle with no fall in progress. jumpingSideways is cleared so
     * that landing ends in idle.
     */
    private void jump() {
        this.jumpingSideways = false;
        this.speed = 5; // switch 到 STATE_JUMP
        this.velocityY = -15;
        this.frame = 0;
    }


    /**
     * This uses the same -15 launch as jump but keeps jumpingSideways set, so the player drifts
     * off and lands in the walk. The rope keys call it, and no falling check guards it.
     */
    private void hopAway() {
        this.jumpingSideways = true;
        this.speed = 5;
        this.velocityY = -15;
        this.frame = 0;
    }
    /**
     * Launching at -18 rises 16, 14 and so on down to 2, which is 72 pixels over 8 ticks. It then
     * passes exactly 0, which sets atApex, unlike the -15 launches.
     */
    public void superJump() {
        this.jumpingSideways = false;
        this.speed = 5;
        this.velocityY = -18;
        this.frame = 0;
    }
    /**
     * Marks every speed 7 tool that overlaps x to x+13 horizontally with moveLeft, without any
     * vertical test. The flag is only ever set here, never cleared.
     */
    public void setLeftContact(ToolManager toolManager) {
        for (int i = 0; i < toolManager.sprites.size(); i++) {
            ToolSprite tool = (ToolSprite) toolManager.sprites.elementAt(i);
            // The condition is a plain horizontal overlap of the tool with the player's
            // left-facing box.
            if (tool.speed == 7 && tool.x < this.x + this.width - 16 && tool.x + tool.width > this.x) {
                tool.moveLeft = true;
            }
        }
    }
    /**
     * Sets moveRight on every speed 7 tool that overlaps x+16 to x+29, again with no vertical
     * test.
     */
    public void setRightContact(ToolManager toolManager) {
        for (int i = 0; i < toolManager.sprites.size(); i++) {
            ToolSprite tool = (ToolSprite) toolManager.sprites.elementAt(i);
            if (tool.speed == 7 && tool.x < this.x + this.width && tool.x + tool.width > this.x + 16) {
                tool.moveRight = true;
            }
        }
    }

    /**
     * Only the state and frame are reset. velocityY, fallSpeed, atApex and the flags are left
     * unchanged.
     */
    public void resetState() {
        this.speed = 1; // 恢复到 idle 状态
        this.frame = 0;
    }

    /**
     * Moves 6 pixels toward the facing side, and only in mode 1 or 2. The rope modes 7 and 8 leave
     * x unchanged.
     */
    private void stepForward() {
        switch (this.mode) {
            case 1: // left
                this.x -= 6;
                // The left edge of the world is 0. Moving right has no bound in this method.
                if (this.x < 0) { // 防止出界
                    this.x = 0;
                }
                break;
            case 2: // right
                this.x += 6;
                break;
        }
    }
}
